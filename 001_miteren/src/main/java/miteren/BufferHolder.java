/*
 * Mutable holder for one ByteBuffer, plus a shared static SilentException instance.
 */
package miteren;

import java.nio.ByteBuffer;

final class BufferHolder {
	public static final SilentException cache = new SilentException();
	public ByteBuffer buffer;

	public BufferHolder() {}
}
