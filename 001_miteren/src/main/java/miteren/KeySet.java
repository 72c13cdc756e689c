/*
 * Presents the keys of an OpenAddressMap as a live Set. Lookups, removal, clearing and size go
 * straight to the map, and iteration runs a MapKeyIterator over it.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

final class KeySet extends AbstractSet {
    private OpenAddressMap backingMap;

    @Override
    public final boolean remove(final Object key) {
        final int size = this.size();
        this.backingMap.remove(key);
        // The map's remove result is ignored, so the method compares the size before and after and
        // returns true only when a key was actually removed.
        return this.size() != size;
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final boolean contains(final Object key) {
        return this.backingMap.containsKey(key);
    }

    public KeySet(final OpenAddressMap backingMap) {
        // Only forwards to the private constructor, which ignores the byte argument.
        this(backingMap, (byte)0);
    }

    @Override
    public final int size() {
        return this.backingMap.size;
    }

    @Override
    public final Iterator iterator() {
        return new MapKeyIterator(this.backingMap, (byte)0);
    }

    private KeySet(final OpenAddressMap backingMap, final byte b) {
        super();
        this.backingMap = backingMap;
    }
}
