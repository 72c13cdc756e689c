// Stand-in for the game's identity map of objects to ids (host program, not rebuilt), the type of
// Block.BLOCK_STATE_IDS: a private IdentityHashMap and a private List, which the mod reads by type.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class ObjectIntIdentityMap<T> {
	private final IdentityHashMap<T, Integer> field_148749_a = new IdentityHashMap<>(512);
	private final List<T> field_148748_b = new ArrayList<>(512);

	/** put */
	public void func_148746_a(T key, int value) {
		this.field_148749_a.put(key, value);
		while (this.field_148748_b.size() <= value) {
			this.field_148748_b.add(null);
		}
		this.field_148748_b.set(value, key);
	}
}
