/*
 * Reader that first replays the characters held in buffer and then hands its owner's reader field
 * over to delegate, so later reads skip the replay layer entirely.
 */
package miteren.launch;

import java.io.IOException;
import java.io.Reader;

final class ReplayReader extends Reader {
	public final JsonTextReader owner;
	public final StringBuilder buffer;
	public final byte[] bytes = new byte[64];
	public int count;
	public int readPos;
	public Reader delegate;

	@Override
	public int read(char[] chars, int offset, int maxLen) throws IOException {
		int remainingLen;

		// Reads no more than what is still buffered; the switch to delegate happens only once the
		// buffer is drained, so one call never mixes buffered and delegated characters.
		if ((remainingLen = this.buffer.length() - this.readPos) == 0) {
			this.owner.reader = this.delegate;
			return this.delegate.read(chars, offset, maxLen);
		} else {
			if (remainingLen < maxLen) {
				maxLen = remainingLen;
			}

			int copied = maxLen;

			while (maxLen-- > 0) {
				chars[offset++] = this.buffer.charAt(this.readPos++);
			}

			return copied;
		}
	}

	@Override
	public int read() throws IOException {
		if (this.readPos == this.buffer.length()) {
			this.owner.reader = this.delegate;
			return this.delegate.read();
		} else {
			return this.buffer.charAt(this.readPos++);
		}
	}

	@Override
	public void close() throws IOException {
		this.delegate.close();
		// Closing makes this reader the owner's reader again after the delegate is closed.
		this.owner.reader = this;
	}

	public ReplayReader(JsonTextReader owner) {
		this.buffer = new StringBuilder(128);
		this.owner = owner;
	}
}
