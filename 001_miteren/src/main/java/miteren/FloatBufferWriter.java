/*
 * Writes values fetched or produced through the PrimitiveBridge operations into a FloatBuffer,
 * starting at its current position. Every write uses absolute puts, or restores the position
 * afterwards, so the caller's position never moves. The methods return null because the result
 * lives in the buffer.
 */
package miteren;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

final class FloatBufferWriter extends PrimitiveBridge {
	/**
	 * Stores the four ints as floats at position..position+3, and throws BufferOverflowException
	 * first if fewer than four slots remain.
	 */
	@Override
	public final Object combine(int x, int y, int z, int w, Object obj) {
		FloatBuffer buffer = (FloatBuffer) obj;
		
		if(4 > buffer.remaining()) {
			throw new BufferOverflowException();
		}
		
		int p = buffer.position();
		buffer.put(p, x);
		buffer.put(p + 1, y);
		buffer.put(p + 2, z);
		buffer.put(p + 3, w);
		return null;
	}
	
	/**
	 * Queues a GL11_GET_FLOAT_ARRAY call with pname and a count of at most 16, then waits for the
	 * submitted call's FloatBuffer result. The relative put advances the target, so the saved
	 * position is restored afterwards.
	 */
	@Override
	@ExcludeAnnotation
	public final Object fetch(RenderState3 state, int pname, Object obj) {
		FloatBuffer target = (FloatBuffer) obj;
		
		GlState glState = state.glCaps;
		ByteBuffer data = GameBridge.beginCall(glState, GlEnum.GL11_GET_FLOAT_ARRAY, 12);
		data.putInt(pname);
		data.putInt(Math.min(target.remaining(), 16));
		
		int p = target.position();
		target.put((FloatBuffer) GameBridge.awaitResult(GameBridge.submit(glState)));
		target.position(p);
		return null;
	}
	
	@Override
	public final Object empty() {
		return null;
	}
	
	/**
	 * Stores 1.0 for true and 0.0 for false in one slot.
	 */
	@Override
	public final Object select(boolean val, Object obj) {
		FloatBuffer buffer = (FloatBuffer) obj;
		
		byte flag = (byte) (val ? 1 : 0);
		
		int needed;
		
		needed = 1;
		if(needed > buffer.remaining()) {
			throw new java.nio.BufferOverflowException();
		}
		
		int p = buffer.position();
		
		{
			buffer.put(p, (float) flag);
		}
		
		return null;
	}
	
	@Override
	public final Object wrap(int val, Object obj) {
		FloatBuffer buffer = (FloatBuffer) obj;
		
		int value = val;
		
		int needed;
		
		needed = 1;
		if(needed > buffer.remaining()) {
			throw new java.nio.BufferOverflowException();
		}
		
		int p = buffer.position();
		
		{
			buffer.put(p, (float) value);
		}
		
		return null;
	}
	
	/**
	 * Narrows 16 consecutive doubles starting at offset into floats, so val needs at least
	 * offset+16 elements and the buffer needs 16 remaining slots.
	 */
	@Override
	public final Object fillArray(double[] val, int offset, Object obj) {
		FloatBuffer buffer = (FloatBuffer) obj;
		
		int needed;
		
		needed = 16;
		if(needed > buffer.remaining()) {
			throw new BufferOverflowException();
		}
		
		int p = buffer.position();
		
		for(int i = 0; i < 16; ++i) {
			buffer.put(p + i, (float) val[offset + i]);
		}
		
		return null;
	}
}
