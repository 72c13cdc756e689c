package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the first getEntityId entries; when a registered class is set, only instances of it are
 * returned.
 */
public final class FilteredArrayIterator implements Iterator {

    private EntityCollection array;
    private int index;

    public FilteredArrayIterator(EntityCollection _array) {
        array = _array;
    }

    public final Object next() {
        if (index >= MiterenCore.getEntityId(array)) {
            throw new NoSuchElementException();
        }
        if (MiterenCore.getRegisteredClass(array) != null && !advanceToMatch()) {
            throw new NoSuchElementException();
        }
        return MiterenCore.getEntities(array)[index++];
    }

    /**
     * May move index forward to the next match; repeat calls stay where they are because
     * advanceToMatch accepts the current entry.
     */
    public final boolean hasNext() {
        if (index >= MiterenCore.getEntityId(array) ||
            MiterenCore.getRegisteredClass(array) != null && !advanceToMatch()) {
            return false;
        }
        return true;
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Needs index below the bound and a non-null class; leaves index on a match or at the bound.
     */
    private boolean advanceToMatch() {
        if (MiterenCore.getRegisteredClass(array).isInstance(MiterenCore.getEntities(array)[index])) {
            return true;
        }
        for (++index; index < MiterenCore.getEntityId(array); index++) {
            if (MiterenCore.getRegisteredClass(array).isInstance(MiterenCore.getEntities(array)[index])) {
                return true;
            }
        }
        return false;
    }
}
