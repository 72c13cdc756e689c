// Stand-in for the LZMA decoder stream that Forge's libraries bring (lzma:lzma, not on Maven Central); it hands on to
// the .lzma decoder of org.tukaani:xz.
package LZMA;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.LZMAInputStream;

public class LzmaInputStream extends FilterInputStream {
	public LzmaInputStream(InputStream in) throws IOException {
		super(new LZMAInputStream(in));
	}
}
