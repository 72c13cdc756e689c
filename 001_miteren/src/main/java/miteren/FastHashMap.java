/*
 * Implements Map with open addressing over parallel keyArray and valueArray, where a null key
 * marks an empty slot. Every lookup, insert and remove first asks Asm.findSlot for the key's slot,
 * then works on both arrays at that index; Asm.grow and Asm.removeSlot handle resizing and
 * deletion. put and putIfAbsent refuse null keys, and reads treat them as absent. The views are
 * built over this map itself.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class FastHashMap implements Map {
    /**
     * Slot i holds a key here and that key's value in valueArray[i].
     */
    public Object[] keyArray;
    public Object[] valueArray;
    public int size;
    /**
     * Load factor as a numerator over 16: 10 here means growth past 62.5% full.
     */
    private int loadFactorNumerator;

    private FastHashMap(int initialCapacity, byte marker) {
        // Zero or negative capacity is refused before any array is made.
        if (initialCapacity <= 0) {
            throw new IllegalArgumentException("initialCapacity has to be at least 1");
        } else {
            // room for initialCapacity entries at a load factor of 10/16
            int arrayCapacity = Asm.ceilingPow2((((initialCapacity << 4) + 10 - 1) / 10));

            // For initialCapacity 10: (160 + 9) / 10 = 16 is handed to Asm.ceilingPow2, whose
            // result sets both array lengths.
            this.loadFactorNumerator = 10;
            this.keyArray = new Object[arrayCapacity];
            this.valueArray = new Object[arrayCapacity];
        }
    }

    public FastHashMap() {
        this(10, (byte) 0);
    }

    public FastHashMap(int initialCapacity) {
        this(initialCapacity, (byte) 0);
    }

    public final Object put(Object key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + String.valueOf(key));
        } else {
            int index = Asm.findSlot(this, key);
            Object old;

            // An empty key slot at the found index means the key is new.
            if (this.keyArray[index] == null) {
                this.valueArray[index] = value;
                this.keyArray[index] = key;
                ++this.size;
                // Growth is checked after counting the new entry: with a 16-slot array the 11th
                // insert makes size 11 > 10 and calls Asm.grow.
                if (this.size > this.keyArray.length * this.loadFactorNumerator / 16) {
                    Asm.grow(this);
                }

                return null;
            } else {
                // For an existing key only the value is replaced, and the old one is returned;
                // size is unchanged.
                old = this.valueArray[index];
                this.valueArray[index] = value;
                return old;
            }
        }
    }

    public final boolean containsKey(Object key) {
        if (key == null) {
            return false;
        }

        int index = Asm.findSlot(this, key);

        return this.keyArray[index] != null;
    }

    public final Set keySet() {
	    return new MapKeySetView(this, (byte) 0);
    }

    public final Set entrySet() {

        return new HashMapEntrySet(this, (byte) 0);
    }

    public final Collection values() {

        return new ViewCollection(this, (byte) 0);
    }

    /**
     * Same insert path as put, but an existing key keeps its value, and that value is returned.
     */
    public final Object putIfAbsent(Object key, Object value) {
        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + String.valueOf(key));
        } else {
            int index = Asm.findSlot(this, key);

            if (this.keyArray[index] == null) {
                this.valueArray[index] = value;
                this.keyArray[index] = key;
                ++this.size;
                if (this.size > this.keyArray.length * this.loadFactorNumerator / 16) {
                    Asm.grow(this);
                }

                return null;
            } else {
                return this.valueArray[index];
            }
        }
    }

    public final void putAll(Map map) {
        Set entries = map.entrySet();
        Iterator it = entries.iterator();

        while (it.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();

            this.put(entry.getKey(), entry.getValue());
        }

    }

    public final Object remove(Object key) {
        if (key == null) {
            return null;
        } else {
            // Asm.removeSlot receives the slot even when the key is absent.
            int index = Asm.findSlot(this, key);

            return Asm.removeSlot(this, index);
        }
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append('{');
        Set entries = this.entrySet();
        Iterator it = entries.iterator();

        while (it.hasNext()) {
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();

            // A length above 1 means an entry already follows the brace, so a separator is needed.
            if (builder.length() > 1) {
                builder.append(", ");
            }

            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
        }

        builder.append('}');
        return builder.toString();
    }

    public final int size() {
        return this.size;
    }

    public final Object get(Object key) {
        if (key == null) {
            return null;
        }

        // The value at the found slot is returned without checking the key, so an absent key gives
        // null only while empty slots hold null values.
        int index = Asm.findSlot(this, key);

        return this.valueArray[index];
    }

    public final boolean containsValue(Object value) {
        int length;
        int i;
        Object[] compare;

        if (value != null) {
            compare = this.valueArray;
            length = compare.length;

            for (i = 0; i < length; ++i) {
                Object val = compare[i];

                if (value.equals(val)) {
                    return true;
                }
            }
        } else {
            // For null, a slot counts only if it also holds a key, because empty slots have null
            // values too.
            for (i = 0; i < this.valueArray.length; ++i) {
                if (this.valueArray[i] == null && this.keyArray[i] != null) {
                    return true;
                }
            }
        }

        return false;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * Both arrays are cleared in place, so capacity stays the same.
     */
    public final void clear() {
        Arrays.fill(this.keyArray, null);
        Arrays.fill(this.valueArray, null);
        this.size = 0;
    }

    public static final Object NO_KEY = null;
}
