/*
 * Checks a per-thread GL state cache and the PrimitiveBridge converters that answer glGet-style
 * queries from it. The first test runs hook calls on a new thread to get that thread's own
 * RenderState3. There it checks that a bind advances the command stream only when the value
 * changes, and that deleting the bound vertex array clears it. It then reads that state from the
 * test thread through the converters. The other tests fix the converters' buffer rules: position,
 * overflow, rounding and accepted kinds. They also fix what a depth -1 copy of a state owns
 * compared with a copy at any other depth.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.BufferOverflowException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import miteren.client.lwjgl.hook.opengl.FcGL30;

import org.junit.jupiter.api.Test;

/**
 * J19: the per-thread GL state cache skips redundant changes and answers glGet-style queries
 * through the PrimitiveBridge converters; then the converters' and the copies' rules.
 */
class GlStateCacheTest {

	@Test
	void cacheSkipsRedundantChangesAndAnswersQueries() throws Exception {
		// One-slot array so the lambda can hand the thread's state back for checks after join.
		RenderState3[] seen = new RenderState3[1];
		// A new thread gets a fresh state, which the assertNotSame after join confirms is not the
		// test thread's.
		Thread thread = new Thread(() -> {
			RenderState3 state = GameBridge.currentState();
			seen[0] = state;
			long start = state.glCaps.absolutePosition;
			FcGL30.glBindVertexArray(5);
			long one = state.glCaps.absolutePosition;
			FcGL30.glBindVertexArray(5);
			assertEquals(one, state.glCaps.absolutePosition);
			// A single bind adds 12 to the stream position; the repeated bind of the same id adds
			// nothing.
			assertEquals(start + 12, one);
			// Deleting the array that is currently bound resets the cached binding to 0.
			FcGL30.glDeleteVertexArrays(5);
			assertEquals(0, state.boundVao);
		});
		thread.start();
		thread.join();
		RenderState3 state = seen[0];
		assertNotSame(state, GameBridge.currentState());
		assertEquals(0, state.boundVao);

		// glIsEnabled / glGetBoolean(GL_DITHER) and glGetInteger(GL_MODELVIEW_MATRIX) from the cache
		assertEquals(Boolean.TRUE, PrimitiveBridge.boolImpl.select(CodeUtil.isEnabled(state.attribStack, 3024), null));
		assertEquals(Boolean.FALSE, PrimitiveBridge.boolImpl.select(CodeUtil.isEnabled(state.attribStack, 2929), null));
		IntBuffer matrix = IntBuffer.allocate(16);
		Matrix modelView = state.modelViewMatrix;
		// The offset depth * 16 picks the current matrix from the stack's flat values; an
		// untouched stack gives the identity.
		PrimitiveBridge.intImpl.fillArray(modelView.values, modelView.depth * 16, matrix);
		assertArrayEquals(new int[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, matrix.array());
		// fillArray writes absolutely, so the buffer position stays where it was.
		assertEquals(0, matrix.position());
		FloatBuffer floats = FloatBuffer.allocate(16);
		PrimitiveBridge.floatBufferImpl.fillArray(modelView.values, 0, floats);
		assertEquals(1.0F, floats.get(15));
		assertEquals(2.0F, PrimitiveBridge.floatImpl.wrap(2, null));
	}

	@Test
	void converterRules() {
		// a short buffer gets no partial write
		IntBuffer three = IntBuffer.allocate(3);
		// combine writes four values, so a 3-slot buffer throws before any slot is written and
		// stays all zero.
		assertThrows(BufferOverflowException.class, () -> PrimitiveBridge.intImpl.combine(1, 2, 3, 4, three));
		assertArrayEquals(new int[3], three.array());
		// values land at the position, which does not move
		IntBuffer ints = IntBuffer.allocate(4);
		ints.position(1);
		PrimitiveBridge.intImpl.select(true, ints);
		PrimitiveBridge.intImpl.wrap(9, ints);
		assertEquals(9, ints.get(1));
		assertEquals(1, ints.position());
		double[] values = new double[32];
		values[16] = 2.5;
		values[17] = -1e12;
		IntBuffer fixed = IntBuffer.allocate(16);
		// Reading from offset 16: 2.5 rounds to 3, and -1e12, below the int range, becomes
		// Integer.MIN_VALUE.
		PrimitiveBridge.intImpl.fillArray(values, 16, fixed);
		assertEquals(3, fixed.get(0));
		assertEquals(Integer.MIN_VALUE, fixed.get(1));
		// A matrix needs 16 floats, so a 15-slot buffer overflows.
		assertThrows(BufferOverflowException.class, () -> PrimitiveBridge.floatBufferImpl.fillArray(values, 0, FloatBuffer.allocate(15)));
		// scalar kinds refuse int[4] and matrices; booleans are any nonzero value
		assertThrows(RuntimeException.class, () -> PrimitiveBridge.boolImpl.combine(1, 2, 3, 4, null));
		assertThrows(RuntimeException.class, () -> PrimitiveBridge.floatImpl.fillArray(values, 0, null));
		assertEquals(Boolean.TRUE, PrimitiveBridge.boolImpl.wrap(-2, null));
		assertEquals(1.0D, PrimitiveBridge.doubleImpl.select(true, null));
		assertEquals(Boolean.FALSE, PrimitiveBridge.boolImpl.empty());
	}

	@Test
	void copyRules() {
		// Starts from an empty GlState, then gives texture unit 2 a value and sets the matrix
		// depth to 1, so both can be traced into the copies.
		RenderState3 base = new RenderState3(new GlState());
		GameBridge.getMatrixHolder(base, 2).x = 0.5F;
		base.modelViewMatrix.depth = 1;
		// depth -1: an independent copy with its own matrices and texture units
		RenderState3 copy = new RenderState3(base, -1);
		assertNotSame(base.modelViewMatrix, copy.modelViewMatrix);
		assertEquals(1, copy.modelViewMatrix.depth);
		assertSame(copy.modelViewMatrix, copy.modelViewStack);
		assertNotNull(copy.timerState);
		assertEquals(0.5F, copy.lights[2].x);
		assertNotSame(base.lights[2].buffer, copy.lights[2].buffer);
		assertEquals(2, GameBridge.maxTextureUnit(copy));
		// other depths share the matrices; the capability set is always copied
		RenderState3 nested = new RenderState3(base, 1);
		assertSame(base.modelViewMatrix, nested.modelViewMatrix);
		assertNull(nested.timerState);
		Asm.addToSet(nested.attribStack, 2929);
		assertFalse(CodeUtil.isEnabled(base.attribStack, 2929));
		assertSame(base.lights[2].buffer, nested.lights[2].buffer);
	}
}
