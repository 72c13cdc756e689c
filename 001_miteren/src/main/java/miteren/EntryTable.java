package miteren;

/**
 * Open-address map whose callers hand in each key's hash; every slot keeps that hash in hashes
 * beside its key and value. A null key marks a free slot.
 */
public final class EntryTable {
    public static final Object NO_KEY = null;

    public Object[] keys;
    public int[] hashes;
    public Object[] values;
    public int size;

    public EntryTable(byte unused) {
        // The three arrays are parallel and indexed by slot, with 16 slots to start.
        keys = new Object[16];
        hashes = new int[16];
        values = new Object[16];
    }

    public final Object lookup(Object key, int hash) {
        // A null key would match free slots, so it is answered with null without probing.
        if (key == null) return null;
        return values[Asm.findSlot(this, key, hash)];
    }
}
