package miteren;

import java.util.Iterator;

/**
 * Iterator base over IntKeyMap. nextIndex is the slot next() returns (-1: not sought yet,
 * keys.length: done); currentIndex is the slot last returned (-1: nothing to remove).
 */
public abstract class IntMapIterator implements Iterator {
    public final IntKeyMap map;
    public int currentIndex;
    public int nextIndex;

    public IntMapIterator(IntKeyMap map) {
        this.map = map;
        this.currentIndex = -1;
        this.nextIndex = -1;
    }

    @Override
    public boolean hasNext() {
        if (nextIndex == -1) {
            // The first slot is sought lazily, on the first hasNext.
            CodeUtil.advance(this);
        }
        return nextIndex < map.keys.length;
    }

    @Override
    public void remove() {
        if (currentIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        CodeUtil.removeAt(map, currentIndex);
        // Stepping back one and advancing again yields an entry moved into this slot next.
        currentIndex--;
        CodeUtil.advance(this);
        // Reset so that a second remove without a next in between throws.
        currentIndex = -1;
    }
}
