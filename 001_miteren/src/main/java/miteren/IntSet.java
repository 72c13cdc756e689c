/*
 * Int set stored in an open int table whose length comes from CodeUtil.tableSize, with emptyValue
 * marking unused slots. The code here covers construction, copying, iteration through
 * CodeUtil.iterator, and a bracketed toString.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Random;

public final class IntSet implements Iterable {
    /**
     * Set to 10 by the sizing constructor and carried over by the copy constructor.
     */
    public final int loadFactor;
    public int size;
    public static final Random random;
    public int emptyValue;
    public int[] table;
    static final boolean $assertionsOff;

    static {
        $assertionsOff = !IntSet.class.desiredAssertionStatus();
        random = new Random();
    }

    public IntSet(final IntSet a) {
        this.emptyValue = 0;
        this.loadFactor = a.loadFactor;
        this.emptyValue = a.emptyValue;
        this.size = a.size;
        // Copies the table so the two sets never share storage.
        this.table = Arrays.copyOf(a.table, a.table.length);
    }

    public IntSet() {
        // A default capacity of 40 gives minSize (640+9)/10 = 64 before CodeUtil.tableSize is
        // applied.
        this(40);
    }

    private IntSet(final int n) {
        this.emptyValue = 0;
        if (n <= 0) {
            throw new IllegalArgumentException("initialCapacity has to be at least 1");
        }
        // Computes the ceiling of n*16/10. For n=10, (160+9)/10 = 16.
        final int minSize = ((n << 4) + 10 - 1) / 10;
        this.loadFactor = 10;
        this.table = new int[CodeUtil.tableSize(minSize)];
        // A fill is needed only when the empty marker differs from the zeros a new int array
        // already holds.
        if (this.emptyValue != 0) {
            Arrays.fill(this.table, this.emptyValue);
        }
    }

    public IntSet(final byte b) {
        this(10);
    }

    @Override
    public final Iterator iterator() {
        return CodeUtil.iterator(this);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append('[');
        final IntIterator intIterator = CodeUtil.iterator(this);
        while (intIterator.hasNext()) {
            // A length above 1 means an element already follows the '[', so a separator goes
            // first.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(intIterator.nextInt());
        }
        sb.append(']');
        return sb.toString();
    }
}
