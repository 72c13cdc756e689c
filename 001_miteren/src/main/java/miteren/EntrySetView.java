/*
 * Presents a ModelRegistry's keys as a Set. Each call reads registry.keys anew, so the view
 * reflects later changes to the registry.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * The model locations of a ModelRegistry, read only.
 */
final class EntrySetView extends AbstractSet {
	private final ModelRegistry registry;

	public EntrySetView(ModelRegistry registry) {
		this.registry = registry;
	}

	@Override
	public Iterator iterator() {
		return this.registry.keys.iterator();
	}

	@Override
	public int size() {
		return this.registry.keys.size();
	}

	@Override
	public boolean contains(Object o) {
		return this.registry.keys.contains(o);
	}
}
