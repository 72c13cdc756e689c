package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * Live view of an OpenAddressMap's values; clearing it clears the map.
 */
final class ValueCollection extends AbstractCollection
{
	private OpenAddressMap m;
	
	/**
	 * Number of entries in this collection.
	 * @return number of entries in this collection
	 */
	@Override
	public final int size()
	{
		return m.size;
	}
	
	
	/**
	 * Creates a new value collection from the given map.
	 * @param m the source map
	 */
	public ValueCollection(OpenAddressMap m)
	{
		// Delegates to the private constructor; the byte argument is unused.
		this(m, (byte)0);
	}
	
	private ValueCollection(OpenAddressMap m, byte u)
	{
		this.m = m;
	}
	
	/**
	 * Returns an iterator for the values of the source map.
	 */
	@Override
	public final Iterator iterator()
	{
		return new ArrayBackedIterator(m);
	}
	
	/**
	 * Clears this collection.
	 */
	@Override
	public final void clear()
	{
		this.m.clear();
	}
}
