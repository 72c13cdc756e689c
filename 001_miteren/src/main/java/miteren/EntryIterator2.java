/*
 * Walks an int-keyed map and returns each slot as an immutable entry with a boxed key. The
 * position bookkeeping lives in the inherited index fields, which CodeUtil.advance moves forward.
 */
package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

public final class EntryIterator2 extends IntMapIterator {

    private IntKeyMap source;

    private EntryIterator2(IntKeyMap _source) {
        super(_source);
        source = _source;
    }

    public EntryIterator2(IntKeyMap _source, byte flag) {
        this(_source);
    }

    public final Object next() {
        IntMapIterator iterator = this;
        // A nextIndex of -1 means the next slot hasn't been found yet. After an entry is returned,
        // nextIndex is reset to -1, so each call advances once.
        if (nextIndex == -1) {
            CodeUtil.advance(iterator);
        }
        if (iterator.nextIndex >= iterator.map.keys.length) {
            throw new NoSuchElementException("no additional elements to fetch");
        }
        iterator.currentIndex = iterator.nextIndex;
        iterator.nextIndex = -1;
        int key = source.keys[currentIndex];
        return new AbstractMap.SimpleImmutableEntry(Integer.valueOf(key), source.values[currentIndex]);
    }
}
