package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import miteren.client.lwjgl.hook.opengl.FcGL13;

import net.minecraft.client.renderer.GlStateManager;

import org.junit.jupiter.api.Test;

/**
 * The GL13 hook's texture-unit bookkeeping (per-unit change records of a recording state, the active
 * unit kept in step with GlStateManager and the texture matrix stack) and GLInfoQuery's failure rule.
 */
class GlInfoTextureUnitTest {

	@Test
	void textureUnitChangesAreKeptAndRecordedPerUnit() throws Throwable {
		Throwable[] failure = new Throwable[1];
		// A fresh thread gets a fresh per-thread state. Assertion failures are carried back in the
		// array and rethrown after join.
		Thread thread = new Thread(() -> {
			try {
				RenderState3 state = GameBridge.currentState();
				long start = state.glCaps.absolutePosition;
				// 33985 - GL_TEXTURE0 (33984) = unit 1. The call also updates GlStateManager and
				// publishes one 12-byte frame.
				FcGL13.glActiveTexture(33985);
				assertEquals(1, state.activeTextureUnit);
				assertEquals(1, GlStateManager.field_179162_o);
				assertEquals(start + 12, state.glCaps.absolutePosition);
				FcGL13.glClientActiveTexture(33987);
				assertEquals(3, state.activeTexture);
				// in GL_TEXTURE matrix mode the current stack follows the active unit
				state.modelViewStack = GameBridge.getMatrixHolder(state, 1).buffer;
				FcGL13.glActiveTexture(33986);
				assertSame(state.lights[2].buffer, state.modelViewStack);

				// a recording copy (depth -1) notes a changed active unit, and texture coordinates per unit
				RenderState3 recording = new RenderState3(state, -1);
				RenderState3.currentState.set(recording);
				long before = state.glCaps.absolutePosition;
				// The recording copy writes into the base state's stream, which moves by 20 bytes.
				FcGL13.glMultiTexCoord2f(33989, 0.25F, 0.5F);
				assertEquals(before + 8 + 12, state.glCaps.absolutePosition);
				assertTrue(recording.timerState.units[5].changed);
				// Only the unit that was touched gets a record.
				assertNull(recording.timerState.units[2]);
				assertEquals(0.5F, recording.lights[5].y);
				assertNull(state.lights[5]);
				assertFalse(recording.timerState.textureChanged);
				FcGL13.glActiveTexture(33984);
				assertTrue(recording.timerState.textureChanged);
				// The recording's unit change does not reach the base state, which stays on unit
				// 2.
				assertEquals(2, state.activeTextureUnit);

				// below GL_TEXTURE0: an error, nothing kept, recorded or sent
				RenderState3 other = new RenderState3(state, -1);
				RenderState3.currentState.set(other);
				before = state.glCaps.absolutePosition;
				// 5 and 33983 are below GL_TEXTURE0.
				FcGL13.glActiveTexture(5);
				FcGL13.glClientActiveTexture(33983);
				assertFalse(other.timerState.textureChanged);
				assertEquals(2, other.activeTextureUnit);
				assertEquals(3, other.activeTexture);
				// This is still the 0 left by glActiveTexture(33984) above.
				assertEquals(0, GlStateManager.field_179162_o);
				assertEquals(before, state.glCaps.absolutePosition);
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		thread.start();
		thread.join();
		if (failure[0] != null)
			throw failure[0];
	}

	@Test
	void glInfoQueryKeepsWhatItHasWhenGlFails() {
		// no GL context on this thread: the failure is logged, the stored strings stay
		List<String> log = new ArrayList<>();
		// The sink is static, so it is restored in finally for later tests.
		LogSink sink = Log.logSink;
		Log.logSink = new LogSink() {
			public void log(long timestamp, LogLevel level, Labeled label, CharSequence msg, Throwable cause) {
				log.add(level + " " + label.getName() + " " + msg + " " + (cause != null));
			}

			public boolean shouldLog(LogLevel level) {
				return true;
			}
		};
		String[] info = MiterenCore.getVersionInfo();
		try {
			// getVersionInfo hands out the stored array itself, so this write is what GLInfoQuery
			// must keep.
			info[0] = "vendor";
			new GLInfoQuery().run();
		} finally {
			Log.logSink = sink;
		}
		assertEquals("vendor", info[0]);
		assertNull(info[1]);
		assertEquals("[ERROR General GL Query exception true]", log.toString());
	}
}
