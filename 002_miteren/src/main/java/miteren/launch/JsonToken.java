package miteren.launch;

/**
 * Lexical tokens of JSON text. The text of a NAME, STRING or NUMBER token is in the reader's
 * stringBuffer.
 */
public enum JsonToken {
	/**
	 * TRUE, FALSE and NULL also leave their literal text in stringBuffer.
	 */
	BEGIN_OBJECT, END_OBJECT, BEGIN_ARRAY, END_ARRAY, NAME, STRING, NUMBER, TRUE, FALSE, NULL, END_DOCUMENT;
}
