/*
 * Iterates an OpenAddressMap's values: next lets Asm.advance move currentIndex, then returns the
 * value at that index of the map's values array.
 */
package miteren;

public final class ArrayBackedIterator extends MapIterator {

    public ArrayBackedIterator(OpenAddressMap map) {
        this(map, (byte) 0);
    }

    public final Object next() {
        Asm.advance(this);
        return this.backing.values[this.currentIndex];
    }

    private ArrayBackedIterator(OpenAddressMap backing, byte marker) {
        super(backing);
        this.backing = backing;
    }
	private OpenAddressMap backing;
}
