/*
 * Wraps an entry stream from a ZipFile and ties the file's lifetime to it. Reads, skips, marks and
 * resets go to the inner stream, and closing closes both.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

final class ZipEntryStream extends InputStream {
    public final void close() throws IOException {
        // The finally closes the zip file even when closing the entry stream throws.
        try {
            this.inner.close();
        } finally {
            this.zip.close();
        }
    }

    public final void reset() throws IOException {
        this.inner.reset();
    }

    public final int available()
            throws IOException {
        return this.inner.available();
    }

    public ZipEntryStream(InputStream stream, ZipFile zipFile) {
        this.inner = stream;
        this.zip = zipFile;
    }

    public final int read() throws IOException {
        return this.inner.read();
    }

    /**
     * If the collector finalizes an unclosed stream, this closes both the entry stream and the zip
     * file.
     */
    public final void finalize() throws IOException {
        this.close();
    }

    public final boolean markSupported() {
        return this.inner.markSupported();
    }

    public final int read(byte[] buffer) throws IOException {
        return this.inner.read(buffer);
    }

    public final void mark(int readlimit) {
        this.inner.mark(readlimit);
    }

    public final long skip(long count)
            throws IOException {
        return this.inner.skip(count);
    }

    public final int read(byte[] buffer, int offset, int count)
            throws IOException {
        return this.inner.read(buffer, offset, count);
    }

    private ZipFile zip;

    private InputStream inner;
}
