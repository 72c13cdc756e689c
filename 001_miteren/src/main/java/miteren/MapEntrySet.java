/*
 * Set view over an EntryTable's entries. size reads the table and iterator hands out a
 * MapEntryIterator2 over it. contains, remove and clear act on the table directly, so changes made
 * through the view change the map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

// EntryTable 实体集合
final class MapEntrySet extends AbstractSet {

    // 后台表
    private EntryTable backingMap;

    private MapEntrySet(EntryTable map) {
        backingMap = map;
    }

    @Override
    public final int size() {
        return backingMap.size;
    }

    @Override
    public final Iterator iterator() {
        return new MapEntryIterator2(backingMap);
    }


    @Override
    public final boolean contains(Object object) {// 是否包含
        if (!(object instanceof ValueProvider)) {
            return false;
        } else {
            ValueProvider ref = (ValueProvider) object;
            Object value = ref.resolve();
            // Identity comparison: an entry counts only when the table maps its key and index to
            // that exact value object.
            return value == backingMap.lookup(ref.getValue(), ref.getIndex());
        }
    }


    public final boolean remove(Object object) {
        if (contains(object)) {
            ValueProvider ref = (ValueProvider) object;
            Object key = ref.getValue();
            int hash = ref.getIndex();
            // A null key is still reported as removed, without touching the table.
            if (key != null) {
                Asm.removeEntry(backingMap, Asm.findSlot(backingMap, key, hash));
            }
            return true;
        }
        return false;
    }

    public final void clear() {
        EntryTable map = backingMap;
        // Clears both arrays and the size but leaves the array lengths as they are.
        Arrays.fill(map.keys, (Object) null);
        Arrays.fill(map.values, (Object) null);
        map.size = 0;
    }

    public MapEntrySet(EntryTable map, byte unused) {
        this(map);
    }
}
