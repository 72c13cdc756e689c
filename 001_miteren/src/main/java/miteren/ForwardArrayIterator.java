/*
 * Walks the table slots of an ObjectHashSet, letting CodeUtil.advance find each next slot.
 */
package miteren;

import java.util.NoSuchElementException;

public final class ForwardArrayIterator extends ArrayIterator
{

    private ObjectHashSet hashSet;

    public ForwardArrayIterator(ObjectHashSet hashSet)
    {
        this(hashSet, (byte) 0);
    }

    private ForwardArrayIterator(ObjectHashSet hashSet, byte unused)
    {
        super(hashSet, (byte) 0);
        this.hashSet = hashSet;
    }

    @Override
    public final Object next()
    {
        // nextIndex -1 means no slot has been looked up since the last return; it is set back to
        // -1 before each return.
        if(nextIndex == -1)
            CodeUtil.advance(this);
        if(nextIndex >= table.table.length)
            throw new NoSuchElementException("no additional elements to fetch");
        lastIndex = nextIndex;
        nextIndex = -1;
        return hashSet.table[lastIndex];
    }
}
