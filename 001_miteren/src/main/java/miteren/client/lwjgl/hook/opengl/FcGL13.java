/*
 * Replaces three OpenGL 1.3 texture-unit calls. Each one updates the current RenderState3 from
 * GameBridge and then writes the call as a command into that state's glCaps GlState buffer.
 * glMultiTexCoord2f fills its payload by hand and closes the segment itself, while the other two
 * record through GameBridge.call. A texture argument below 33984 (GL_TEXTURE0) is reported as
 * GL_INVALID_ENUM (1280) and is not recorded.
 */
package miteren.client.lwjgl.hook.opengl;

import miteren.ExcludeAnnotation;
import miteren.GameBridge;
import miteren.GlEnum;
import miteren.GlState;
import miteren.RenderState;
import miteren.RenderState3;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.GlStateManager;

@ExcludeAnnotation
public class FcGL13 {
    public static void glMultiTexCoord2f(final int index, final float x, final float y) {
        final RenderState3 renderState3 = GameBridge.currentState();
        final RenderState unit = GameBridge.textureUnit(renderState3, index);
        if (renderState3.timerState != null) {
            // The timer's units are indexed from zero, so GL_TEXTURE0 + 2 (33986) marks unit 2 as
            // changed.
            GameBridge.unitState(renderState3.timerState, index - 33984).changed = true;
        }
        unit.x = x;
        unit.y = y;
        // The 12 bytes cover the three payload values: one int and two floats of 4 bytes each.
        final ByteBuffer b = GameBridge.beginCall(renderState3.glCaps, GlEnum.GL13_MULTI_TEX_COORD_2F, 12);
        b.putInt(index);
        b.putFloat(x);
        b.putFloat(y);
        // This call must come after the last put, because the segment length is measured from the
        // current buffer position, and GlCommandThread is then woken to consume the segment.
        GlState.closeSegment(renderState3.glCaps);
    }

    public static void glActiveTexture(final int n) {
        final RenderState3 renderState3 = GameBridge.currentState();
        // Only the lower bound is checked, and on failure neither the tracked state nor the
        // command buffer changes.
        if (n < 33984) {
            GameBridge.reportError(renderState3, 1280, "invalid texture for glClientActive: %d", n);
            return;
        }
        if (renderState3.timerState != null) {
            renderState3.timerState.textureChanged = true;
        }
        GameBridge.activeTexture(renderState3, n);
        // Keeps the GlStateManager field in step with the new unit, stored as a zero-based unit
        // number.
        GlStateManager.field_179162_o = n - 33984;
        GameBridge.call(renderState3.glCaps, GlEnum.GL13_ACTIVE_TEXTURE, n);
    }

    public static void glClientActiveTexture(final int n) {
        final RenderState3 renderState3 = GameBridge.currentState();
        if (n < 33984) {
            GameBridge.reportError(renderState3, 1280, "invalid texture for glClientActiveTexture: %d", n);
            return;
        }
        // Unlike glActiveTexture, this method changes neither timerState nor GlStateManager.
        GameBridge.clientActiveTexture(renderState3, n);
        GameBridge.call(renderState3.glCaps, GlEnum.GL13_CLIENT_ACTIVE_TEXTURE, n);
    }
}
