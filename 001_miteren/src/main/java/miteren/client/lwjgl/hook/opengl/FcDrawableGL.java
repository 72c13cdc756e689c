package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;

@ExcludeAnnotation
public class FcDrawableGL
{

    /**
     * Both methods ignore their argument and return immediately.
     */
    public static void releaseContext(Object value)
    {
    }

    /**
     * Same as releaseContext: nothing runs, so no context changes thread.
     */
    public static void makeCurrent(Object value)
    {
    }
}
