package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an EntityStorage's items, then its living entities, then the others, each up to its count.
 * Removal is not supported.
 */
final class EntityListIterator implements Iterator {

	private final EntityStorage storage;
	// 0 items, 1 living, 2 others
	private int part;
	private int index;

	EntityListIterator(EntityStorage storage) {
		this.storage = storage;
	}

	@Override
	public boolean hasNext() {
		// Moving to the next part resets index, so empty parts are skipped. Calling hasNext again
		// without next never moves past an element.
		for (; part < 3; ++part, index = 0) {
			int count = part == 0 ? storage.itemCount : part == 1 ? storage.livingCount : storage.otherCount;
			if (index < count) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		Object[] entities = part == 0 ? storage.itemEntities : part == 1 ? storage.livingEntities : storage.otherEntities;
		// hasNext has already set part and index to the next element.
		return entities[index++];
	}
}
