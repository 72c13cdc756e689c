/*
 * Static pass-throughs to LWJGLUtil's privileged boolean property read and platform query.
 */
package miteren.client.lwjgl.hook;

import miteren.ExcludeAnnotation;

import org.lwjgl.LWJGLUtil;

@ExcludeAnnotation
public class FcLWJGLUtil {
    public static boolean getPrivilegedBoolean(String property) {
        return LWJGLUtil.getPrivilegedBoolean(property);
    }

    public static int getPlatform() {
        return LWJGLUtil.getPlatform();
    }

}
