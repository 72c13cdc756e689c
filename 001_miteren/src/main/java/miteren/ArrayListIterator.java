/*
 * Walks a cursor over array[0, size) in both directions. The cursor sits between elements: next
 * reads at the cursor and then moves right, while previous moves left and then reads. Changes
 * through remove, set or add are refused.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Read-only list iterator over the first size entries of an array, starting at start.
 */
final class ArrayListIterator implements ListIterator {

	private final Object[] array;
	private final int size;
	private int index;

	ArrayListIterator(Object[] array, int size, int start) {
		// start may equal size, which leaves the cursor after the last element so hasNext is false
		// at once; for example size 3 with start 3.
		if (start < 0 || start > size) {
			throw new IndexOutOfBoundsException("index " + start + ", size " + size);
		}
		this.array = array;
		this.size = size;
		this.index = start;
	}

	@Override
	public boolean hasNext() {
		return index < size;
	}

	@Override
	public Object next() {
		if (index >= size) {
			throw new NoSuchElementException();
		}
		return array[index++];
	}

	@Override
	public boolean hasPrevious() {
		return index > 0;
	}

	@Override
	public Object previous() {
		if (index <= 0) {
			throw new NoSuchElementException();
		}
		return array[--index];
	}

	@Override
	public int nextIndex() {
		return index;
	}

	@Override
	public int previousIndex() {
		return index - 1;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(Object element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(Object element) {
		throw new UnsupportedOperationException();
	}
}
