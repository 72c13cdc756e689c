/*
 * Provides a 3584-byte direct, native-order buffer together with an int view over the same memory
 * (896 ints), whose position is tracked separately.
 */
package miteren;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;

final class ScratchBuffers {
	public ByteBuffer bytes = BufferUtils.createByteBuffer(3584);
	public IntBuffer ints = bytes.asIntBuffer();
}
