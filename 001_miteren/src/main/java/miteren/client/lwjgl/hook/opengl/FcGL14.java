package miteren.client.lwjgl.hook.opengl;

import miteren.CodeUtil;
import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;
import miteren.RenderState;
import miteren.RenderState3;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.GlStateManager;
import org.lwjgl.opengl.GL11;

/**
 * GL14 calls forwarded to the current render state.
 */
@ExcludeAnnotation
public class FcGL14 {

    public static void glBlendFuncSeparate(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
        final RenderState3 renderState = GameBridge.currentState();
        GlStateManager.BlendState blendState = GlStateManager.field_179157_e;
        blendState.field_179211_b = srcRgb;
        blendState.field_179212_c = dstRgb;
        blendState.field_179209_d = srcAlpha;
        blendState.field_179210_e = dstAlpha;
        GameBridge.call(renderState.glCaps,
            GlEnum.GL14_BLEND_FUNC_SEPARATE, srcRgb, dstRgb, srcAlpha, dstAlpha);
    }

    public static void glBlendEquation(int equation) {
        GameBridge.call(GameBridge.currentState().glCaps,
            GlEnum.GL14_BLEND_EQUATION, equation);
    }

    public static void glMultiDrawArrays(int mode, IntBuffer counts, IntBuffer firsts) {
        final RenderState3 renderState = GameBridge.currentState();
        // A beginMode other than -1 means a glBegin is open; error 1282 is then reported and
        // nothing is recorded. Because the checks run in order, a bad mode is only reported
        // outside glBegin.
        if (renderState.beginMode != -1) {
            GameBridge.reportError(renderState, 1282, "glMultiDrawArrays within glBegin..glEnd");
        } else if (mode < 0 || mode > 9) {
            GameBridge.reportError(renderState, 1280, "invalid mode for glMultiDrawArrays: %d", mode);
        } else if (counts.remaining() > firsts.remaining()) {
            throw new IllegalArgumentException("piCount has less remaining elements than piFirst");
        } else if (counts.hasRemaining()) {
            if (renderState.textureUnit == 0) {
                GameBridge.syncState(renderState, false);
            }
            boolean usesClientMemory = false;
            // With no array buffer bound, an enabled vertex, colour, normal or texture-coordinate
            // array counts as client memory only when its paired field (lastError, blendDst,
            // stencilRef or the unit's bufferBinding) is 0. The loop stops at the first hit.
            if (renderState.arrayBufferBinding == 0) { 
                if (renderState.lastError == 0 && CodeUtil.isEnabled(renderState.clientAttribStack, GL11.GL_VERTEX_ARRAY) ||
                    renderState.blendDst == 0 && CodeUtil.isEnabled(renderState.clientAttribStack, GL11.GL_COLOR_ARRAY) ||
                    renderState.stencilRef == 0 && CodeUtil.isEnabled(renderState.clientAttribStack, GL11.GL_NORMAL_ARRAY)) {
                    usesClientMemory = true;
                }
                final int maxUnit = GameBridge.maxTextureUnit(renderState);
                for (int i = 0; !usesClientMemory && i <= maxUnit; ++i) {
                    final RenderState unit;
                    if ((unit = GameBridge.textureUnitState(renderState, i)) != null && unit.bufferBinding == 0
                        && CodeUtil.isEnabled(unit.state, GL11.GL_TEXTURE_COORD_ARRAY)) {
                        usesClientMemory = true;
                    }
                }
            }
            if (usesClientMemory) {
                throw new UnsupportedOperationException("glMultiDrawArrays from client memory is not implemented");
            }
            final int count = counts.remaining();
            final GlState state;
            // The size is 8 bytes for mode and count plus 8 per draw, one int for its count and
            // one for its first. Example: 3 draws give 8 + (3 << 3) = 32 bytes.
            final ByteBuffer output = GameBridge.beginCall(state = renderState.glCaps, 
                GlEnum.GL14_MULTI_DRAW_ARRAYS, 8 + (count << 2 << 1));
            output.putInt(mode);
            output.putInt(count);
            // The positions are saved and restored, so the caller's buffers are read without being
            // consumed.
            final int pos1 = counts.position();
            for (int i = 0; i < count; ++i) {
                output.putInt(counts.get());
            }
            counts.position(pos1);
            final int pos2 = firsts.position();
            for (int i = 0; i < count; ++i) {
                output.putInt(firsts.get());
            }
            firsts.position(pos2);
            // Ends the segment started by beginCall; it has to come after all the writes.
            GlState.closeSegment(state);
        }
    }

    public static void glBlendColor(float red, float green, float blue, float alpha) {
        GameBridge.recordCommand4f(GameBridge.currentState().glCaps,
            GlEnum.GL14_BLEND_COLOR, red, green, blue, alpha);
    }
}
