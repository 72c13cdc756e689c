/*
 * IResource whose content is read from its own ByteBuffer through this object as an InputStream.
 * It answers the animation metadata section itself and passes every other call to a wrapped
 * IResource. delegate must be set before any delegating call; func_110527_b returns this object as
 * the stream.
 */
package miteren;

import java.io.InputStream;
import java.nio.ByteBuffer;

import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

final class ResourceStream extends InputStream implements IResource
{
	public IMetadataSection animationMetadata;
	public IResource delegate;
	public ByteBuffer buffer;

	public ResourceStream() {
		// A fresh buffer has position 0 and limit 262144, so until its limit changes the stream
		// reports all of those bytes as readable.
		this.buffer = ByteBuffer.allocate(262144);
	}

	public final String func_177240_d() {
		return this.delegate.func_177240_d();
	}

	public final int available() {
		return this.buffer.remaining();
	}

	public final boolean func_110528_c() {
		return this.delegate.func_110528_c();
	}

	public final int read() {
		if (!this.buffer.hasRemaining())
			return -1;

		// Masks to 0..255 so byte values never come back negative and cannot be confused with -1,
		// the end-of-stream result.
		return this.buffer.get() & 0xFF;
	}

	public final ResourceLocation func_177241_a() {
		return this.delegate.func_177241_a();
	}

	public final IMetadataSection func_110526_a(final String s) {
		// Only "animation" is answered locally, possibly with null; every other section name goes
		// to the delegate.
		if (s.equals("animation")) {
			return this.animationMetadata;
		}

		return this.delegate.func_110526_a(s);
	}

	public final InputStream func_110527_b() {
		return this;
	}

	public final int read(final byte[] array, final int n, final int length) {
		// Follows the bounds rules of InputStream.read: a bad offset or length throws before any
		// byte is read.
		if (n < 0 || length < 0 || length > array.length - n) {
			throw new IndexOutOfBoundsException();
		}

		// A zero length returns 0 even at end of stream, as InputStream requires.
		if (length == 0) {
			return 0;
		}

		if (!this.buffer.hasRemaining()) {
			return -1;
		}

		// Copies at most what remains. For example, a request for 100 bytes with 40 left returns
		// 40, and the next call returns -1.
		final int min = Math.min(length, this.buffer.remaining());

		this.buffer.get(array, n, min);
		return min;
	}
}
