package miteren;

import org.lwjgl.opengl.Drawable;
import org.lwjgl.opengl.SharedDrawable;

@SideOnly2
// 共享可绘制辅助类
public class SharedDrawableHelper {

    /**
     * All three methods are empty and ignore their arguments.
     */
    public static void initialize(SharedDrawable drawable) {
    }

    public static void share(SharedDrawable drawable, Drawable target) {
    }

    public static void release(SharedDrawable drawable) {
    }
}
