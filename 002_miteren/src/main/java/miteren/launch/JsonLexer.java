/*
 * Turns a character stream from a JsonTextReader into nested plain values by recursive descent.
 * advance reads one token into reader.token, readValue builds a value from that token and then
 * classifies the character after it, and readDocument adds the checks for a whole document. All
 * state lives in the reader: the current token, one pushed-back character in peekState (-1 for
 * none), a shared text buffer, and the line and column. A caller must call advance once before
 * readDocument or readValue, since both start from the current token.
 */
package miteren.launch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text one token at a time and builds plain values from it: Map for an object, List
 * for an array, String, Double/Long, Boolean or null.
 */
final class JsonLexer {
	/** Context codes for advance: a string read in NAME is a name, in VALUE a value. */
	static final byte NAME = 1, VALUE = 2;

	/**
	 * Reads the next token into reader.token. A ',' or ':' is not consumed here: readValue and
	 * expect take those.
	 */
	static void advance(JsonTextReader reader, byte context) throws JsonException {
		// The context only matters for '"'; every other character yields the same token in both
		// contexts.
		int c = skipSpace(reader);

		switch (c) {
			case -1:
				reader.token = JsonToken.END_DOCUMENT;
				break;
			case '{':
				reader.token = JsonToken.BEGIN_OBJECT;
				break;
			case '}':
				reader.token = JsonToken.END_OBJECT;
				break;
			case '[':
				reader.token = JsonToken.BEGIN_ARRAY;
				break;
			case ']':
				reader.token = JsonToken.END_ARRAY;
				break;
			case '"':
				readString(reader);
				reader.token = context == NAME ? JsonToken.NAME : JsonToken.STRING;
				break;
			default:
				// Any other character starts a literal, and readLiteral pushes back the delimiter
				// that ends it.
				readLiteral(reader, c);
		}
	}

	/**
	 * Reads one whole value, starting at the current token, and leaves the token after it.
	 */
	static Object readValue(JsonTextReader reader) throws JsonException {
		Object value;

		switch (reader.token) {
			case BEGIN_OBJECT: {
				Map<String, Object> map = new LinkedHashMap<>();
				advance(reader, NAME);

				while (reader.token != JsonToken.END_OBJECT) {
					if (reader.token != JsonToken.NAME) {
						throw new JsonException(reader, "expected a name, got %s", reader.token);
					}

					// Copied before the value is read, since the next string or literal clears the
					// shared buffer; for a duplicate name, put keeps the later value at the
					// earlier name's position.
					String name = reader.stringBuffer.toString();
					expect(reader, ':');
					advance(reader, VALUE);
					map.put(name, readValue(reader));

					// Otherwise the value's trailing check left ',' in peekState with a null
					// token; a ']' here leaves END_ARRAY, which skipSeparator rejects as a missing
					// ','.
					if (reader.token == JsonToken.END_OBJECT) {
						break;
					}

					skipSeparator(reader);
					advance(reader, NAME);
				}

				value = map;
				break;
			}
			case BEGIN_ARRAY: {
				List<Object> list = new ArrayList<>();
				advance(reader, VALUE);

				while (reader.token != JsonToken.END_ARRAY) {
					list.add(readValue(reader));

					if (reader.token == JsonToken.END_ARRAY) {
						break;
					}

					skipSeparator(reader);
					advance(reader, VALUE);
				}

				value = list;
				break;
			}
			case STRING:
				value = reader.stringBuffer.toString();
				break;
			case NUMBER: {
				String text = reader.stringBuffer.toString();

				try {
					// With no '.', 'e' or 'E' the text is an integer: "12" gives Long 12, and
					// "1.5e3" gives Double 1500.0. A lone "-", or an integer beyond the long
					// range, fails to parse and is reported as an invalid number.
					value = text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0 ? (Object) Long.valueOf(text) : (Object) Double.valueOf(text);
				} catch (NumberFormatException e) {
					throw new JsonException(reader, "invalid number %s", text);
				}

				break;
			}
			case TRUE:
				value = Boolean.TRUE;
				break;
			case FALSE:
				value = Boolean.FALSE;
				break;
			case NULL:
				value = null;
				break;
			default:
				throw new JsonException(reader, "expected a value, got %s", reader.token);
		}

		// A value is followed by ',', the end of its container or the end of the document.
		int c = skipSpace(reader);

		// The ',' is pushed back so the enclosing loop's skipSeparator can demand it; a closing
		// bracket ends that container, whose own trailing check then reads past it.
		if (c == ',') {
			reader.peekState = c;
			reader.token = null;
		} else if (c == -1) {
			reader.token = JsonToken.END_DOCUMENT;
		} else if (c == '}' || c == ']') {
			reader.token = c == '}' ? JsonToken.END_OBJECT : JsonToken.END_ARRAY;
		} else {
			throw new JsonException(reader, "expected ',' or the end of the container, got '%c'", (char) c);
		}

		return value;
	}

	/**
	 * Reads a whole document: one value and nothing after it.
	 */
	static Object readDocument(JsonTextReader reader) throws JsonException {
		// Precondition: advance has been called, so input of only whitespace shows up here as
		// END_DOCUMENT.
		if (reader.token == JsonToken.END_DOCUMENT) {
			throw new JsonException(reader, "empty document");
		}

		Object value = readValue(reader);

		// A ',' left in peekState or a stray closing bracket after the top value both count as
		// trailing data.
		if (reader.peekState != -1 || reader.token != JsonToken.END_DOCUMENT) {
			throw new JsonException(reader, "unexpected data after the value");
		}

		return value;
	}

	private static void skipSeparator(JsonTextReader reader) throws JsonException {
		if (reader.peekState != ',') {
			throw new JsonException(reader, "expected ','");
		}

		reader.peekState = -1;
	}

	private static void expect(JsonTextReader reader, char expected) throws JsonException {
		int c = skipSpace(reader);

		if (c != expected) {
			throw new JsonException(reader, "expected '%c'", expected);
		}
	}

	private static void readString(JsonTextReader reader) throws JsonException {
		StringBuilder sb = buffer(reader);

		for (;;) {
			int c = read(reader);

			if (c == '"') {
				return;
			} else if (c == -1 || c < 0x20) {
				throw new JsonException(reader, "unterminated string");
			} else if (c == '\\') {
				c = read(reader);

				switch (c) {
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'n': sb.append('\n'); break;
					case 'r': sb.append('\r'); break;
					case 't': sb.append('\t'); break;
					case 'u': {
						int code = 0;

						for (int i = 0; i < 4; i++) {
							int digit = Character.digit(read(reader), 16);

							if (digit < 0) {
								throw new JsonException(reader, "invalid unicode escape");
							}

							// Each hex digit shifts in four bits: "00e9" builds 0xE9, which is
							// 233, appended as one UTF-16 char.
							code = code << 4 | digit;
						}

						sb.append((char) code);
						break;
					}
					case '"': case '\\': case '/':
						sb.append((char) c);
						break;
					default:
						throw new JsonException(reader, "invalid escape");
				}
			} else {
				sb.append((char) c);
			}
		}
	}

	/**
	 * Numbers, true, false and null: the characters up to the next delimiter.
	 */
	private static void readLiteral(JsonTextReader reader, int c) throws JsonException {
		StringBuilder sb = buffer(reader);

		// The delimiter set is what may follow a literal; whatever stops the loop, including -1,
		// goes to peekState for the trailing check.
		while (c != -1 && "{}[],:\" \t\r\n".indexOf(c) < 0) {
			sb.append((char) c);
			c = read(reader);
		}

		reader.peekState = c;
		String text = sb.toString();

		if (text.equals("true")) {
			reader.token = JsonToken.TRUE;
		} else if (text.equals("false")) {
			reader.token = JsonToken.FALSE;
		} else if (text.equals("null")) {
			reader.token = JsonToken.NULL;
		} else if (!text.isEmpty() && (text.charAt(0) == '-' || Character.isDigit(text.charAt(0)))) {
			reader.token = JsonToken.NUMBER;
		} else {
			// Empty text means advance met a delimiter with no literal, such as ',' right after
			// '[', so that character is shown.
			throw new JsonException(reader, "unexpected '%s'", text.isEmpty() ? String.valueOf((char) c) : text);
		}
	}

	private static StringBuilder buffer(JsonTextReader reader) {
		if (reader.stringBuffer == null) {
			reader.stringBuffer = new StringBuilder();
		}

		// One builder is reused for every token, so each call discards the previous token's text.
		reader.stringBuffer.setLength(0);

		return reader.stringBuffer;
	}

	private static int skipSpace(JsonTextReader reader) throws JsonException {
		int c;

		do {
			c = read(reader);
		} while (c == ' ' || c == '\t' || c == '\r' || c == '\n');

		return c;
	}

	/**
	 * The next char, the one held in peekState first. Keeps line and column (1-based) of the
	 * char last read.
	 */
	private static int read(JsonTextReader reader) throws JsonException {
		// A pushed-back character is returned without touching line or column, which were counted
		// when it was first read.
		int c = reader.peekState;

		if (c != -1) {
			reader.peekState = -1;
			return c;
		}

		try {
			c = reader.reader.read();
		} catch (IOException e) {
			throw new JsonException(reader, "read failed: %s", e);
		}

		if (reader.lineNumber < 0) {
			reader.lineNumber = 1;
			reader.columnNumber = 0;
		}

		// The column counts characters since the last newline, so after "ab" on a new line it is
		// 2. The end of input changes neither the line nor the column.
		if (c == '\n') {
			reader.lineNumber++;
			reader.columnNumber = 0;
		} else if (c != -1) {
			reader.columnNumber++;
		}

		return c;
	}
}
