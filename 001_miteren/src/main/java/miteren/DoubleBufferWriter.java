/*
 * Puts values read or converted by the GL layer into a caller's DoubleBuffer, starting at its
 * current position. Plain values are converted here. fetch sends a GL11_GET_DOUBLE_ARRAY command
 * through GameBridge and waits for the GL thread's answer. Every method returns null, because the
 * result lives in the buffer.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;

/**
 * Writes into a DoubleBuffer at absolute indices (glGetDouble(I,DoubleBuffer)), so the buffer's
 * position never moves. Each writer throws BufferOverflowException before writing if too few
 * doubles remain.
 */
final class DoubleBufferWriter extends PrimitiveBridge {
	@Override
	public final Object combine(int x, int y, int z, int w, Object obj) {
		// x, y, z and w fill four doubles from the position; with position 2 they land at indices
		// 2 through 5.
		DoubleBuffer buffer = room((DoubleBuffer) obj, 4);
		int p = buffer.position();
		buffer.put(p, x).put(p + 1, y).put(p + 2, z).put(p + 3, w);
		return null;
	}

	@Override
	@ExcludeAnnotation
	public final Object fetch(RenderState3 state, int pname, Object obj) {
		DoubleBuffer target = (DoubleBuffer) obj;
		GlState glState = state.glCaps;
		// 12 payload bytes: pname, the count, and the 4-byte result id that submit appends.
		ByteBuffer data = GameBridge.beginCall(glState, GlEnum.GL11_GET_DOUBLE_ARRAY, 12);
		data.putInt(pname);
		// At most 16 values are asked for, the size of the buffer the GL side reads into.
		data.putInt(Math.min(target.remaining(), 16));
		int p = target.position();
		// put copies the returned values and moves the position forward, so the position is set
		// back to p afterwards.
		target.put((DoubleBuffer) GameBridge.awaitResult(GameBridge.submit(glState)));
		target.position(p);
		return null;
	}

	@Override
	public final Object select(boolean val, Object obj) {
		DoubleBuffer buffer = room((DoubleBuffer) obj, 1);
		buffer.put(buffer.position(), val ? 1.0D : 0.0D);
		return null;
	}

	@Override
	public final Object wrap(int val, Object obj) {
		DoubleBuffer buffer = room((DoubleBuffer) obj, 1);
		buffer.put(buffer.position(), val);
		return null;
	}

	@Override
	public final Object fillArray(double[] val, int offset, Object obj) {
		DoubleBuffer buffer = room((DoubleBuffer) obj, 16);
		for (int i = 0; i < 16; ++i)
			buffer.put(buffer.position() + i, val[offset + i]);
		return null;
	}

	private static DoubleBuffer room(DoubleBuffer buffer, int needed) {
		if (needed > buffer.remaining())
			throw new BufferOverflowException();
		return buffer;
	}
}
