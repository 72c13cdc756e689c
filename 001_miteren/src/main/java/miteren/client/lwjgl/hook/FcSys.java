/*
 * Static pass-throughs that return the LWJGL Sys time, timer resolution and version unchanged, in
 * a class that carries ExcludeAnnotation.
 */
package miteren.client.lwjgl.hook;

import miteren.ExcludeAnnotation;

import org.lwjgl.Sys;

@ExcludeAnnotation
public class FcSys
{

    public static long getTime()
    {
        return Sys.getTime();
    }

    public static String getVersion()
    {
        return Sys.getVersion();
    }

    public static long getTimerResolution()
    {
        return Sys.getTimerResolution();
    }
}
