/*
 * Filters lazily. Both hasNext and next call advanceToMatch, which moves index onto the next
 * matching slot. A call to hasNext can therefore move the position forward, but never past a match
 * that next would return.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the first getCount entries; when a registered class is set, only instances of it are
 * returned.
 */
public final class FilteredArrayIterator implements Iterator {

    private EntityCollection array;
    private int index;

    public FilteredArrayIterator(EntityCollection _array) {
        array = _array;
    }

    public final Object next() {
        if (index >= MiterenCore.getCount(array)) {
            throw new NoSuchElementException();
        }
        if (MiterenCore.getElementType(array) != null && !advanceToMatch()) {
            throw new NoSuchElementException();
        }
        return MiterenCore.getEntities(array)[index++];
    }

    public final boolean hasNext() {
        if (index >= MiterenCore.getCount(array) ||
            MiterenCore.getElementType(array) != null && !advanceToMatch()) {
            return false;
        }
        return true;
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns true at once if the current slot matches; otherwise scans forward. On failure, index
     * ends at getCount, so later calls report the end. Example: with count 4 and only slot 2
     * matching, index goes from 0 to 2 and the method returns true.
     */
    private boolean advanceToMatch() {
        if (MiterenCore.getElementType(array).isInstance(MiterenCore.getEntities(array)[index])) {
            return true;
        }
        for (++index; index < MiterenCore.getCount(array); index++) {
            if (MiterenCore.getElementType(array).isInstance(MiterenCore.getEntities(array)[index])) {
                return true;
            }
        }
        return false;
    }
}
