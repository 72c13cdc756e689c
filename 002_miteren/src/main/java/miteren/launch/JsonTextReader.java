package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

// Reads JSON text from a reader or a UTF-8 file.
public final class JsonTextReader implements Closeable {
  public final byte[] buffer = new byte[64];
  public int bufferPos;
  public final Path source;
  public Reader reader;
  public int peekState = -1;
  public StringBuilder stringBuffer;
  public int lineNumber = -1;
  public int columnNumber = -1;
  public JsonToken token;
  public boolean lenient;

  /**
   * Primes the lexer before any read, so a malformed start fails in the constructor, wrapped as an
   * unchecked exception; the reader is closed then, as no reader object is left to close it.
   */
  private JsonTextReader(final Reader reader, final Path source) {
    try {
      this.source = source;
      this.reader = reader;
      JsonLexer.advance(this, JsonLexer.VALUE);
    } catch (JsonException e) {
      try {
        reader.close();
      } catch (IOException closeFailure) {
        e.addSuppressed(closeFailure);
      }
      throw new RuntimeException(e);
    }
  }

  @Override
  public final void close() throws IOException {
    reader.close();
  }

  /**
   * The file is decoded as UTF-8 whatever the platform default is.
   */
  public JsonTextReader(final Path path) throws IOException {
    this(Files.newBufferedReader(path, StandardCharsets.UTF_8), path);
  }

  /**
   * Without a path the source stays null.
   */
  public JsonTextReader(final Reader reader) {
    this(reader, null);
  }

  public static final Appendable NULL_SINK = new NullAppendable();
}
