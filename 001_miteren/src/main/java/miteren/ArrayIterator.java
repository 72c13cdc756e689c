/*
 * Abstract iterator over the backing array of an ObjectHashSet, tracked by position. nextIndex is
 * the slot to return next and lastIndex the slot last returned; both start at -1. Subclasses
 * supply next(), and moving forward is delegated to CodeUtil.advance.
 */
package miteren;

import java.util.Iterator;

/**
 * Iterator for ObjectHashSet
 */
public abstract class ArrayIterator implements Iterator {

    private static boolean checksDisabled = !ObjectHashSet.class.desiredAssertionStatus();

    public final ObjectHashSet table;

    public int lastIndex;

    public int nextIndex;

    private ArrayIterator(ObjectHashSet table) {
        this.table = table;
        lastIndex = -1;
        nextIndex = -1;
    }

    public ArrayIterator(ObjectHashSet table, byte b) {
        this(table);
    }

    @Override
    public boolean hasNext() {
        if (nextIndex == -1) {
            CodeUtil.advance(this);
        }
        // Iteration ends once nextIndex reaches the array length.
        return nextIndex < table.table.length;
    }

    @Override
    public void remove() {
        if (lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        if (!checksDisabled && table.table[lastIndex] == ObjectHashSet.emptyMarker) {
            throw new AssertionError();
        }
        CodeUtil.removeAt(table, lastIndex);
        --lastIndex; // don't skip already swapped value
        CodeUtil.advance(this);
        // Clearing lastIndex makes a second remove() without next() throw.
        lastIndex = -1;
    }

}
