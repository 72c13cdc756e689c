/*
 * Static pass-throughs to LWJGL's AL isCreated, create and destroy with no added state; the class
 * carries ExcludeAnnotation.
 */
package miteren.client.lwjgl.hook.openal;

import miteren.ExcludeAnnotation;

import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;

@ExcludeAnnotation
public class FcAL {
    public static boolean isCreated() {
        return AL.isCreated();
    }
    
    public static void create() throws LWJGLException {
        AL.create();
    }
    
    public static void destroy() {
        AL.destroy();
    }
}
