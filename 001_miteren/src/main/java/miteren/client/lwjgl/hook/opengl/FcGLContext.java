/*
 * Returns the capabilities held in GameBridge's current context info.
 */
package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;

import org.lwjgl.opengl.ContextCapabilities;

@ExcludeAnnotation
public class FcGLContext {
    public static ContextCapabilities getCapabilities() {
        return GameBridge.getContextInfo().capabilities;
    }
}
