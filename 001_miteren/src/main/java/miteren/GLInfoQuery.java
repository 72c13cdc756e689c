/*
 * Copies the OpenGL vendor, renderer and version strings into slots 0 to 2 of MiterenCore's
 * version info array. Any failure is logged rather than thrown, and the GL calls need a current GL
 * context on the calling thread.
 */
package miteren;

import org.lwjgl.opengl.GL11;

/*
 * Stores the GL vendor, renderer and version strings.
 */
final class GLInfoQuery implements Runnable {

    @Override
    public final void run() {
        try {
            MiterenCore.getVersionInfo()[0] = GL11.glGetString(GL11.GL_VENDOR);
            MiterenCore.getVersionInfo()[1] = GL11.glGetString(GL11.GL_RENDERER);
            MiterenCore.getVersionInfo()[2] = GL11.glGetString(GL11.GL_VERSION);
        } catch (Throwable cause) {
            Asm.logError(MiterenCore.getLogger(), "GL Query exception", cause);
        }
    }

    public GLInfoQuery() {}

    public GLInfoQuery(byte unused) {
        this();
    }
}
