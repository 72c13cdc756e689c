// Stand-in for the game's simple registry (host program, not rebuilt): a map with random pick, key set
// and iteration over values.
package net.minecraft.util.registry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RegistrySimple<K, V> implements Iterable<V> {
	protected final Map<K, V> field_82596_a = new HashMap<>();

	public RegistrySimple() {
	}

	/** getObject */
	public V func_82594_a(K name) {
		return this.field_82596_a.get(name);
	}

	/** putObject */
	public void func_82595_a(K key, V value) {
		this.field_82596_a.put(key, value);
	}

	/** getKeys */
	public Set<K> func_148742_b() {
		return this.field_82596_a.keySet();
	}

	/** getRandomObject */
	public V func_186801_a(Random random) {
		return this.field_82596_a.isEmpty() ? null : (V) this.field_82596_a.values().toArray()[random.nextInt(this.field_82596_a.size())];
	}

	/** containsKey */
	public boolean func_148741_d(K key) {
		return this.field_82596_a.containsKey(key);
	}

	@Override
	public Iterator<V> iterator() {
		return this.field_82596_a.values().iterator();
	}
}
