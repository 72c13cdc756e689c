/*
 * Pairs an int index with an ObjectArrayPair as a hash key; equality needs the exact class plus an
 * equal index and key.
 */
package miteren;

class IndexedKey {
    public String toString() {
        return this.index + ": " + this.key;
    }


    public IndexedKey(int i, ObjectArrayPair key) {
        this.index = i;
        this.key = key;
    }

    public boolean equals(Object other) {
        if (other == null || other.getClass() != IndexedKey.class) {
            return false;
        } else {
            IndexedKey o = (IndexedKey) other;

            return this.index == o.index && this.key.equals(o.key);
        }
    }

    public int hashCode() {
        // Index 2 and key hash 7 give 31 * 2 + 7 = 69; key must be non-null here and in equals.
        return 31 * this.index + this.key.hashCode();
    }

    public final ObjectArrayPair key;

    public final int index;
}
