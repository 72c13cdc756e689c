/*
 * Names the six JSON value kinds, from object through null.
 */
package miteren.launch;

public enum JsonType {
	OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL;

	private static JsonType[] TYPES = new JsonType[] {OBJECT, ARRAY, STRING, NUMBER, BOOLEAN, NULL};
}
