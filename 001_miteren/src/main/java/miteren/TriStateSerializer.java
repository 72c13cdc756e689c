package miteren;

import java.util.Locale;

/**
 * TriState as "true", "false" or "auto", in any case.
 */
final class TriStateSerializer implements Serializer<TriState> {
	/**
	 * Locale.ROOT keeps the case mapping the same under any default locale; text that names no
	 * constant makes valueOf throw IllegalArgumentException.
	 */
	public TriState parse(String text) {
		return TriState.valueOf(text.toUpperCase(Locale.ROOT));
	}

	/**
	 * The output is always lower case, and parse accepts it back as the same value.
	 */
	public String format(TriState value) {
		return value.name().toLowerCase(Locale.ROOT);
	}
}
