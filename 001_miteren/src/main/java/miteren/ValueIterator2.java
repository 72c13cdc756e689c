/*
 * Iterates the int values stored in an IntSet's table. index marks the next occupied slot and
 * lastIndex marks the slot last returned, so remove can delete that value in place.
 */
package miteren;

public final class ValueIterator2 extends IntIterator {
    public final IntSet array;
    public int index;
    public int lastIndex;

    @Override
    public final boolean hasNext() {
        final ValueIterator2 valueIterator2 = this;
        // An index of -1 means the next slot has not been located yet, so seekNextValue finds it;
        // an index equal to the table length means no values remain.
        if (valueIterator2.index == -1) {
            CodeUtil.seekNextValue(valueIterator2);
        }
        return valueIterator2.index < valueIterator2.array.table.length;
    }

    // Assertions follow the set's class, not this iterator's
    private static boolean assertionsDisabled = !IntSet.class.desiredAssertionStatus();

    @Override
    public final Object next() {
        return this.nextInt();
    }

    private ValueIterator2(final IntSet array) {
        super();
        // lastIndex starts at -1, so calling remove before the first next throws.
        this.lastIndex = -1;
        this.array = array;
        this.index = -1;
    }

    public ValueIterator2(final IntSet set, final byte b) {
        // The byte argument is ignored.
        this(set);
    }

    @Override
    public final Integer nextBoxed() {
        return this.nextInt();
    }

    @Override
    public final int nextInt() {
        // moveToNext has to leave lastIndex on the slot to return, because that slot is read right
        // after the call.
        CodeUtil.moveToNext(this);
        return this.array.table[this.lastIndex];
    }

    @Override
    public final void remove() {
        final ValueIterator2 valueIterator2 = this;
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        // The slot being removed must hold a real value, not the set's emptyValue marker.
        if (!assertionsDisabled && this.array.table[this.lastIndex] == this.array.emptyValue) {
            throw new AssertionError();
        }
        CodeUtil.removeAt(this.array, this.lastIndex);
        // The cursor steps back and re-seeks, so a value moved into the removed slot is not
        // skipped.
        --valueIterator2.lastIndex;
        CodeUtil.seekNextValue(this);
        // Clearing lastIndex makes a second remove without a call to next in between throw.
        this.lastIndex = -1;
    }
}
