package miteren;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed INI file: its sections in file order ("" holds the keys above the first header), each
 * a map of keys to values in file order, and the comment lines above each section header ("name")
 * and key ("section.key"). Two files are equal when they hold the same sections, keys, values and
 * comments; spacing, blank lines and line numbers don't count.
 */
public class ConfigSource {
	/**
	 * A LinkedHashMap keeps sections in the order they were added, which is file order.
	 */
	public final Map<String, Map<String, String>> sections = new LinkedHashMap<>();

	/**
	 * Keys are section names or "section.key". Each list holds that header's or key's comment
	 * lines in file order.
	 */
	public final Map<String, List<String>> comments = new HashMap<>();

	/** Line of each key ("section.key"), for messages. */
	public final Map<String, Integer> lines = new HashMap<>();

	/** Where the file came from, for messages. */
	public final String name;

	public ConfigSource(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		// lines and name are left out, so the same content read from two files compares equal.
		return o instanceof ConfigSource && sections.equals(((ConfigSource) o).sections) && comments.equals(((ConfigSource) o).comments);
	}

	@Override
	public int hashCode() {
		// Built from the same two maps as equals, so equal sources hash alike.
		return sections.hashCode() * 31 + comments.hashCode();
	}
}
