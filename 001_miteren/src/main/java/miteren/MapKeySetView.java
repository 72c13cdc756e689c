package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Live key-set view of a FastHashMap; size, contains, remove and clear act on the map directly.
 */
final class MapKeySetView extends AbstractSet {
    private FastHashMap map;

    /**
     * The byte argument is ignored.
     */
    public MapKeySetView(FastHashMap map, byte unused) {
        this.map = map;
    }

    @Override
    public final int size() {
        // Read from the map on each call, so the view always shows the current count.
        return this.map.size;
    }

    @Override
    public final boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public final boolean remove(Object key) {
        // A null value gives the same result as an absent key, so removal shows in the size.
        int size = this.map.size;
        this.map.remove(key);
        return this.map.size != size;
    }

    @Override
    public final void clear() {
        // Clearing the view empties the whole map.
        this.map.clear();
    }

    @Override
    public final Iterator iterator() {
        return new FastHashMapIterator(this.map);
    }
}
