/*
 * Replacements for LWJGL GLU calls. Projection, unprojection and error strings delegate straight
 * to LWJGL's Project and GLU. gluBuild2DMipmaps validates its input, copies the image into a
 * command built by GameBridge for the current GL state, submits it and waits for the integer
 * result.
 */
package miteren.client.lwjgl.hook.util.glu;

import miteren.Asm;
import miteren.CodeUtil;
import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;
import miteren.RenderState3;

import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.util.glu.GLU;
import org.lwjgl.util.glu.Project;
import org.lwjgl.util.glu.Util;

@ExcludeAnnotation
// GLU相关优化
public class FcGLU {

    /**
     * Resolved once at class load; gluBuild2DMipmaps calls it reflectively with format and type to
     * get the bytes per pixel.
     */
    private static final Method bytesPerPixelMethod;

    static {
        bytesPerPixelMethod = CodeUtil.findMethod(Util.class, "bytesPerPixel", new Class[]{Integer.TYPE, Integer.TYPE});
    }

    // 反投影
    public static boolean gluUnProject(float winX, float winY, float winZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer objPos) {
        // Delegates directly to LWJGL's Project; nothing passes through the command stream.
        return Project.gluUnProject(winX, winY, winZ, modelMatrix, projMatrix, viewport, objPos);
    }

    //  GL错误的时候，显示对应的字符串
    public static String gluErrorString(int error) {
        return GLU.gluErrorString(error);
    }

    public static int gluBuild2DMipmaps(int level, int internalFormat, int width, int height, int format, int type, ByteBuffer data) {
        int imageSize;
        // A zero or negative width or height returns 100901 before data or GL state is read.
        if (width > 0 && height > 0) {
            // imageSize is the whole image size: e.g. 64 x 64 at 4 bytes per pixel is 16384, and data
            // must have that much remaining.
            imageSize = width * height * (Integer) Asm.invokeMethod(bytesPerPixelMethod, null, new Object[]{Integer.valueOf(format), Integer.valueOf(type)});
            if (data.remaining() < imageSize) {
                throw new BufferUnderflowException();
            } else {
                RenderState3 state;
                // Refused while beginMode is not -1, which the message ties to glBegin..glEnd:
                // reports error 1282 and returns 100904.
                if ((state = GameBridge.currentState()).beginMode != -1) {
                    GameBridge.reportError(state, 1282, "gluBuild2DMipmaps within glBegin..glEnd", new Object[0]);
                    return 100904;
                } else {
                    GlState glState;
                    // The payload is seven ints (28 bytes), then imageSize image bytes, then 4
                    // more bytes reserved. For example, a 16384-byte image asks for 28 + 16384 + 4
                    // = 16416.
                    ByteBuffer buffer = GameBridge.beginCall(glState = GameBridge.currentState().glCaps, GlEnum.GLU_BUILD_2D_MIPMAPS, 28 + imageSize + 4);
                    buffer.putInt(level);
                    buffer.putInt(internalFormat);
                    buffer.putInt(width);
                    buffer.putInt(height);
                    buffer.putInt(format);
                    buffer.putInt(type);
                    buffer.putInt(imageSize);
                    // The caller's position and limit are saved so data looks unchanged after the
                    // copy.
                    int position = data.position();
                    int limit = data.limit();
                    // Limit narrows data to exactly imageSize bytes so put copies only the image;
                    // position and limit are restored afterwards.
                    data.limit(data.position() + imageSize);
                    buffer.put(data);
                    data.position(position);
                    data.limit(limit);
                    // Blocks until the submitted command yields its Integer result, which becomes
                    // the return value.
                    return (Integer) GameBridge.awaitResult(GameBridge.submit(glState));
                }
            }
        } else {
            return 100901;
        }
    }

    // 投影
    public static boolean gluProject(float objX, float objY, float objZ, FloatBuffer modelMatrix, FloatBuffer projMatrix, IntBuffer viewport, FloatBuffer winPos) {
        return Project.gluProject(objX, objY, objZ, modelMatrix, projMatrix, viewport, winPos);
    }
}
