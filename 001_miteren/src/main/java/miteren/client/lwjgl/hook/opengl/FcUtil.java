package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;

import org.lwjgl.opengl.Util;

@ExcludeAnnotation
public class FcUtil
{
  /**
   * Turns a GL error code into text by calling LWJGL's Util.translateGLErrorString.
   */
  public static String translateGLErrorString(int err)
  {
    return Util.translateGLErrorString(err);
  }
}
