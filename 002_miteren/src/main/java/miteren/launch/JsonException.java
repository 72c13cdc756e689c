/*
 * IOException whose message starts with LauncherUtil's position prefix for the reader; the varargs
 * constructor formats the message with String.format first.
 */
package miteren.launch;

import java.io.IOException;

public final class JsonException extends IOException {
	public JsonException(JsonTextReader reader, String message, Object... params) {
		super(LauncherUtil.positionPrefix(reader).concat(String.format(message, params)));
	}

	public JsonException(JsonTextReader reader, String message) {
		super(LauncherUtil.positionPrefix(reader).concat(message));
	}
}
