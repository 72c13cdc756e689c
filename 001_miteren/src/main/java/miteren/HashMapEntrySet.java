/*
 * Presents a FastHashMap as a set of Map.Entry: size, clear and remove go straight to the map, and
 * iteration uses an EntryIterator over it. Membership compares an entry's value with the map's
 * value for its key.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class HashMapEntrySet extends AbstractSet {
    public final int size() {
        return this.map.size;
    }

    private HashMapEntrySet(FastHashMap map) {
        super();
        this.map = map;
    }

    /**
     * Removal checks contains first, so an entry whose value differs from the map's leaves the map
     * unchanged.
     */
    public final boolean remove(Object entry) {
        if (this.contains(entry)) {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;

            this.map.remove(e.getKey());
            return true;
        } else {
            return false;
        }
    }

    public final void clear() {
        this.map.clear();
    }

    public final Iterator iterator() {

        return new EntryIterator(this.map, (byte) 0);
    }

    public final boolean contains(Object entry) {
        if (!(entry instanceof java.util.Map.Entry)) {
            return false;
        } else {
            java.util.Map.Entry e = (java.util.Map.Entry) entry;
            Object value = this.map.get(e.getKey());

            if (value == null) {
                // A missing key gives null too, and is no entry.
                if (!this.map.containsKey(e.getKey())) return false;
                return e.getValue() == null;
            } else {
                // A non-null map value matches by its own equals against the entry's value.
                return value.equals(e.getValue());
            }
        }
    }

    /**
     * This is the public entry point; the byte is ignored.
     */
    public HashMapEntrySet(FastHashMap map, byte unused) {
        this(map);
    }

    private FastHashMap map;
}
