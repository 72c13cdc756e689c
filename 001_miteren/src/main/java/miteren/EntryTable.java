package miteren;

import java.util.Set;

/**
 * Open-address map whose callers hand in each key's hash; every slot keeps that hash in counts
 * beside its key and value. A null key marks a free slot.
 */
public final class EntryTable {
    public static final Object NO_KEY = null;

    public Object[] keys;
    public int[] counts;
    public Object[] values;
    public int size;

    public EntryTable(byte unused) {
        keys = new Object[16];
        counts = new int[16];
        values = new Object[16];
    }

    public final Object lookup(Object key, int hash) {
        if (key == null) return null;
        return values[Asm.findSlot(this, key, hash)];
    }

    public final Object put(Object key, int hash, Object value) {
        if (key == null) throw new IllegalArgumentException("invalid key: " + key);
        int slot = Asm.findSlot(this, key, hash);
        Object old = values[slot];
        values[slot] = value;
        if (keys[slot] == NO_KEY) {
            keys[slot] = key;
            counts[slot] = hash;
            // Grows past 10/16 of the slots, like the other tables.
            if (++size > keys.length * 10 / 16) {
                Object[] oldKeys = keys;
                int[] oldCounts = counts;
                Object[] oldValues = values;
                keys = new Object[oldKeys.length << 1];
                counts = new int[oldKeys.length << 1];
                values = new Object[oldKeys.length << 1];
                for (int i = 0; i < oldKeys.length; i++) {
                    if (oldKeys[i] != NO_KEY) {
                        int s = Asm.findSlot(this, oldKeys[i], oldCounts[i]);
                        keys[s] = oldKeys[i];
                        counts[s] = oldCounts[i];
                        values[s] = oldValues[i];
                    }
                }
            }
        }
        return old;
    }

    public final Set entrySet() {
        return new MapEntrySet(this, (byte) 0);
    }
}
