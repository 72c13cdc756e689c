/*
 * Iterates the occupied slots of an EntryTable and builds a Pair2 entry for each slot it finds.
 */
package miteren;

import java.util.NoSuchElementException;

public final class MapEntryIterator2 extends HashSetIterator {
    private EntryTable map;

    @Override
    public final Object next() {
        final HashSetIterator hashSetIterator = this;
        // A nextIndex of -1 means the next occupied slot has not been located yet, so seekNext
        // finds it before anything is read.
        if (hashSetIterator.nextIndex == -1) {
            CodeUtil.seekNext(hashSetIterator);
        }
        // A slot index at or past the length of the keys array means the table is exhausted.
        if (hashSetIterator.nextIndex >= hashSetIterator.table.keys.length) {
            throw new NoSuchElementException("no additional elements to fetch");
        }
        hashSetIterator.currentIndex = hashSetIterator.nextIndex;
        // Resetting nextIndex to -1 forces the following call to search again instead of returning
        // the same slot twice.
        hashSetIterator.nextIndex = -1;
        final int currentIndex = hashSetIterator.currentIndex;
        // The entry is built from the keys, hashes and values arrays at the same index.
        return new Pair2(this, this.map.keys[currentIndex], this.map.hashes[currentIndex], this.map.values[currentIndex]);
    }

    public MapEntryIterator2(final EntryTable map) {
        this(map, (byte)0);
    }

    private MapEntryIterator2(final EntryTable object, final byte b) {
        super(object);
        this.map = object;
    }
}
