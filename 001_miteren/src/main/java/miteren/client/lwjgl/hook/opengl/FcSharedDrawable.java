/*
 * Static methods taking SharedDrawable arguments; all three bodies are empty, so calling them has
 * no effect.
 */
package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;

import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.SharedDrawable;

@ExcludeAnnotation
// 共享可绘制辅助类
public class FcSharedDrawable {

    public static void makeCurrent(SharedDrawable drawable) {
    }

    public static void share(SharedDrawable drawable, Drawable target) {
    }

    public static void releaseContext(SharedDrawable drawable) {
    }
}
