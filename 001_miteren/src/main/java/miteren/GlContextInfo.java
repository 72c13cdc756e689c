/*
 * Reads the current OpenGL context's vendor, renderer and version strings, its capabilities and
 * its viewport size once, at construction. The GL calls here need a context current on the calling
 * thread.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.lwjgl.opengl.ContextCapabilities;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

public class GlContextInfo {

  public final RenderState2 state;
  public final String vendor;
  public final String version;
  public final String renderer;
  public final int viewportWidth;
  public final int viewportHeight;
  public final ContextCapabilities capabilities;

  @ExcludeAnnotation
  public GlContextInfo() {
    int VIEWPORT = 2978;
    // The 64 direct bytes in native order receive the ints glGetInteger writes for the viewport.
    ByteBuffer buffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder());
    capabilities = GLContext.getCapabilities();
    vendor = GL11.glGetString(7936);
    renderer = GL11.glGetString(7937);
    version = GL11.glGetString(7938);
    GL11.glGetInteger(VIEWPORT, buffer.asIntBuffer());
    // Bytes 8 and 12 hold the third and fourth ints, width and height; x and y at bytes 0 and 4
    // are skipped.
    viewportWidth = buffer.getInt(8);
    viewportHeight = buffer.getInt(12);
    // These checks run only when assertions are enabled.
    assert (viewportWidth == Display.getWidth());
    assert (viewportHeight == Display.getHeight());
    state = RenderState2.DEFAULT;
  }

}
