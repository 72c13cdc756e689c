/*
 * Hash set of non-null objects stored directly in an open-addressed array, where a null slot means
 * empty. Lookups, inserts and removals go through Asm.findSlot, which gives the slot holding the
 * key or, for an absent key, the empty slot where add stores it. Asm.removeSlot clears a slot and
 * may move other elements into it, and add calls Asm.rehash once the load limit is passed. The
 * public elements and size fields are kept in step by these methods.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ConcurrentSet implements Set
{
	/**
	 * Records that null marks an empty slot, which is why add rejects null and contains and remove
	 * return false for it.
	 */
	public static final Object emptyMarker = null;
	public Object[] elements;
	public int size;

	/**
	 * Load limit in sixteenths of the table length: 10 means rehashing once size exceeds 62.5% of
	 * the slots.
	 */
	private int loadFactor;


	public ConcurrentSet()
	{
		this((byte) 0);
	}

	private ConcurrentSet(final byte unused)
	{
		final int g = Asm.tableSizeFor(16);
		loadFactor = 10;
		elements = new Object[g];
	}

	@Override
	public final int size()
	{
		return size;
	}

	@Override
	public final boolean isEmpty()
	{
		if (size == 0)
		{
			return true;
		}
		return false;
	}

	@Override
	public final boolean contains(final Object key)
	{
		if (key == null)
		{
			return false;
		}
		final int i = Asm.findSlot(this, key);
		if (elements[i] == null)
		{
			return false;
		}
		return true;
	}

	@Override
	public final Iterator iterator()
	{
		return (new ArrayElementIterator(this, (byte) 0));
	}

	@Override
	public final Object[] toArray()
	{
		return toArray(new Object[size]);
	}

	@Override
	public final Object[] toArray(Object[] outArray)
	{
		// As Collection.toArray requires, an array that is too small is replaced, and a larger one
		// gets a null right after the last element.
		if (outArray.length < size)
		{
			outArray = new Object[size];
		}
		int i = 0;
		for (final Object element2 : elements)
		{
			final Object element;
			if ((element = element2) != null)
			{
				outArray[i] = element;
				++i;
			}
		}
		assert i == size;
		if (outArray.length > size)
		{
			outArray[size] = null;
		}
		return outArray;
	}

	@Override
	public final boolean add(final Object key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("invalid key: " + key);
		}
		final int i = Asm.findSlot(this, key);
		if (elements[i] == null)
		{
			elements[i] = key;
			++size;
			// For example, with 32 slots the limit is 32 * 10 / 16 = 20, so adding the 21st
			// element calls Asm.rehash.
			if (size > elements.length * loadFactor / 16)
			{
				Asm.rehash(this);
			}
			return true;
		}
		return false;
	}

	@Override
	public final boolean remove(final Object key)
	{
		if (key == null)
		{
			return false;
		}
		final int i = Asm.findSlot(this, key);
		return Asm.removeSlot(this, i);
	}

	@Override
	public final boolean containsAll(final Collection keys)
	{
		final Iterator iter = keys.iterator();
		while (iter.hasNext())
		{
			final Object key = iter.next();
			if (!contains(key))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public final boolean addAll(final Collection keys)
	{
		boolean changed = false;
		final Iterator iter = keys.iterator();
		while (iter.hasNext())
		{
			final Object key = iter.next();
			final boolean modified = add(key);
			changed |= modified;
		}
		return changed;
	}

	@Override
	public final boolean retainAll(final Collection keys)
	{
		boolean changed = false;
		// Sets and collections of fewer than 20 elements are probed with keys.contains for each
		// stored element. Larger non-set collections are instead mapped once onto this table's
		// slots, so a linear contains is not repeated.
		if (keys instanceof Set || keys.size() < 20)
		{
			for (int i = 0; i < elements.length; ++i)
			{
				final Object element;
				if ((element = elements[i]) != null && !keys.contains(element))
				{
					changed = true;
					Asm.removeSlot(this, i);
					// removal may shift another element into this slot
					if (elements[i] != null)
					{
						// Stepping back makes the loop test the element that moved into slot i as
						// well.
						--i;
					}
				}
			}
		}
		else
		{
			final boolean[] presence = new boolean[elements.length];
			final Iterator iter = keys.iterator();
			while (iter.hasNext())
			{
				final Object key = iter.next();
				// For a key that is not in the set, this marks an empty slot, which the next loop
				// ignores.
				final int index = Asm.findSlot(this, key);
				presence[index] = true;
			}
			// Removal waits until marking is done, because removeSlot can move elements and leave
			// the slot marks stale.
			final Object[] removed = new Object[elements.length];
			int count = 0;
			for (int j = 0; j < elements.length; ++j)
			{
				final Object element;
				if ((element = elements[j]) != null && !presence[j])
				{
					removed[count] = element;
					++count;
				}
			}
			changed = (count > 0);
			for (int k = 0; k < count; ++k)
			{
				remove(removed[k]);
			}
		}
		return changed;
	}

	@Override
	public final boolean removeAll(final Collection keys)
	{
		if (keys.isEmpty())
		{
			return false;
		}
		boolean changed = false;
		final Iterator iter = keys.iterator();
		while (iter.hasNext())
		{
			final Object element = iter.next();
			final boolean didRemove = remove(element);
			changed |= didRemove;
		}
		return changed;
	}

	@Override
	public final void clear()
	{
		Arrays.fill(elements, null);
		size = 0;
	}

	@Override
	public final String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (final Object element : this)
		{
			// A length of 1 means only the opening bracket is present, so no separator goes before
			// the first element.
			if (sb.length() > 1)
			{
				sb.append(", ");
			}
			sb.append(element);
		}
		sb.append(']');
		return sb.toString();
	}
}
