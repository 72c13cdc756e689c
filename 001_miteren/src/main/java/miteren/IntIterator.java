/*
 * Base for int iterators: next boxes the result of nextInt through Integer.valueOf, so subclasses
 * supply nextInt and hasNext.
 */
package miteren;

import java.util.Iterator;

public abstract class IntIterator implements Iterator
{

    public abstract int nextInt();

    public Integer nextBoxed()
    {
        return Integer.valueOf(nextInt());
    }

    @Override
    public Object next()
    {
        return nextBoxed();
    }

    public IntIterator()
    {
    }
}
