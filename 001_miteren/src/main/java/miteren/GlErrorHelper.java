package miteren;

import org.lwjgl.opengl.Util;

@ExcludeAnnotation
public class GlErrorHelper
{
  /**
   * Returns LWJGL's text for a GL error code.
   */
  public static String translateGlError(int err)
  {
    return Util.translateGLErrorString(err);
  }
}
