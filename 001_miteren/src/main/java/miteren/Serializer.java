package miteren;

/**
 * Reads and writes config values of one type (registered in TypeRegistry.byName).
 */
public interface Serializer<T> {
	/**
	 * parse turns a config text into a value; format does the reverse.
	 */
	T parse(String text);

	String format(T value);
}
