/*
 * Value provider that holds an index and two objects. getValue returns the second constructor
 * argument and resolve returns the fourth.
 */
package miteren;

final class Pair2 implements ValueProvider {
    private int index;
    private MapEntryIterator2 owner;
    private Object right;
    private Object left;

    /**
     * Mind the argument order: o becomes right (getValue) and o2 becomes left (resolve).
     */
    public Pair2(final MapEntryIterator2 owner, final Object o, final int n, final Object o2) {
        this.owner = owner;
        this.right = o;
        this.index = n;
        this.left = o2;
    }

    @Override
    public final Object resolve() {
        return this.left;
    }

    @Override
    public final Object getValue() {
        return this.right;
    }

    @Override
    public final int getIndex() {
        return this.index;
    }
}
