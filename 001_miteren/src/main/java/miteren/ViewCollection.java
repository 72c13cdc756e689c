/*
 * Collection view over a FastHashMap whose size, clear and iteration go straight to the map, so
 * changes show up in both.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

final class ViewCollection extends AbstractCollection
{
    private FastHashMap backing;

    @Override
    public final void clear()
    {
        this.backing.clear();
    }

    @Override
    public final Iterator iterator()
    {
        return new ValueIterator(this.backing);
    }

    private ViewCollection(FastHashMap base)
    {
        this.backing = base;
    }

    @Override
    public final int size()
    {
        // Reads the map's size field directly and does no counting.
        return this.backing.size;
    }

    public ViewCollection(FastHashMap base, byte unused)
    {
        this(base);
    }

}
