package miteren;

/**
 * List iterator over ints, without boxing: next and previous return int, so it cannot be a
 * java.util.Iterator.
 */
public abstract class PrimitiveListIterator {
    public abstract boolean hasNext();

    public abstract int nextIndex();

    public abstract int next();

    public abstract boolean hasPrevious();

    public abstract int previous();

    /**
     * Takes a primitive int, like next and previous, so no value is boxed in either direction.
     */
    public abstract void set(int value);

    public abstract void remove();

    /** Stands for ListIterator.add, which is not supported. */
    public abstract void rejectAdd();
}
