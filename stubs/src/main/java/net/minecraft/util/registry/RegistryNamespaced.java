// Stand-in for the game's name-keyed registry (host program, not rebuilt): the name lookup by object.
package net.minecraft.util.registry;

import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced<K, V> {
	protected final Map<V, K> field_148758_b = new IdentityHashMap<>();

	/** getNameForObject: null for an object never registered */
	public K func_177774_c(V value) {
		return this.field_148758_b.get(value);
	}
}
