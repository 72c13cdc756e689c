/*
 * A mutable holder of label, flags, kind, count and typed arrays. The copy constructor duplicates
 * each non-null array, so copy and source share no array, while null arrays stay null. key must be
 * non-null.
 */
package miteren;

import java.util.Arrays;

final class ResourceKey {
	public byte flags = 0;

    public String label;

    public ResourceKey(ResourceKey key) {
        this.label = key.label;
        this.flags = key.flags;
        this.kind = key.kind;
        if (key.ints != null) {
            this.ints = Arrays.copyOf(key.ints, key.ints.length);
        }

        if (key.strings != null) {
            this.strings = Arrays.copyOf(key.strings, key.strings.length);
        }

        if (key.names != null) {
            this.names = Arrays.copyOf(key.names, key.names.length);
        }

        if (key.floats != null) {
            this.floats = Arrays.copyOf(key.floats, key.floats.length);
        }

        if (key.longs != null) {
            this.longs = Arrays.copyOf(key.longs, key.longs.length);
        }

        // count is copied as is and is not checked against any array length.
        this.count = key.count;
        if (key.bytes != null) {
            this.bytes = Arrays.copyOf(key.bytes, key.bytes.length);
        }

    }
    static final boolean assertionsOff;

    public String[] names;

    public ResourceKey() {
    }

    public int[] ints;

    public byte kind;

    public byte[] bytes;

    public float[] floats;

    public String[] strings;

    public long[] longs;

    public int count;

    static {
        assertionsOff = !ResourceKey.class.desiredAssertionStatus();
        new ResourceKey();
    }


}
