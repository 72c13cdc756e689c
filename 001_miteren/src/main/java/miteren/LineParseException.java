package miteren;

/**
 * A config line that can't be read: a malformed line or a value its option doesn't take.
 */
public class LineParseException extends Exception {
	public final int line;

	public LineParseException(String file, int line, String message) {
		// The message reads as file:line: message, e.g. "a.cfg:3: bad value".
		super(file + ":" + line + ": " + message);
		this.line = line;
	}
}
