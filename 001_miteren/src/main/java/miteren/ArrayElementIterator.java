/*
 * Iterates the elements array of a ConcurrentSet. next reads the slot chosen by the cursor fields
 * of ArrayIterator2 and moves that cursor forward through CodeUtil.advance.
 */
package miteren;

import java.util.NoSuchElementException;

public final class ArrayElementIterator extends ArrayIterator2 {
    private ConcurrentSet array2;

    private ArrayElementIterator(final ConcurrentSet set) {
        super(set);
        this.array2 = set;
    }

    public ArrayElementIterator(final ConcurrentSet set, final byte b) {
        this(set);
    }

    @Override
    public final Object next() {
        final ArrayIterator2 iterator = this;

        // A nextIndex of -1 means no slot has been found since the last call, so the cursor is
        // advanced before reading.
        if (iterator.nextIndex == -1) {
            CodeUtil.advance(iterator);
        }

        final ArrayIterator2 arrayIterator = iterator;

        // A cursor at or past the array length means no elements remain.
        if (arrayIterator.nextIndex >= arrayIterator.array.elements.length) {
            throw new NoSuchElementException("no additional elements to fetch");
        }

        final ArrayIterator2 arrayIterator2 = iterator;

        final ArrayIterator2 arrayIterator3 = iterator;
        // Records the returned slot in lastIndex and resets nextIndex to -1, so the following call
        // advances again.
        arrayIterator2.lastIndex = arrayIterator3.nextIndex;
        arrayIterator3.nextIndex = -1;
        return this.array2.elements[this.lastIndex];
    }
}
