package miteren;

import org.lwjgl.opengl.ContextCapabilities;

@ExcludeAnnotation
public class GlCapabilities {
    /**
     * Returns the capabilities held by GameBridge's current context.
     */
    public static ContextCapabilities getCapabilities() {
        return GameBridge.currentContext().capabilities;
    }
}
