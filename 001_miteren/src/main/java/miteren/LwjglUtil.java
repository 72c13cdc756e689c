package miteren;

import org.lwjgl.LWJGLUtil;

/**
 * Static pass-throughs to LWJGLUtil that return its results unchanged.
 */
@ExcludeAnnotation
public class LwjglUtil {
    public static boolean getPrivilegedFlag(String property) {
        return LWJGLUtil.getPrivilegedBoolean(property);
    }

    public static int currentPlatform() {
        return LWJGLUtil.getPlatform();
    }

}
