package miteren;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Iterates a multimap as flat key-value entries and skips keys whose lists are empty.
 */
public final class FlatEntryIterator implements Iterator
{
	private MultiValueSet source;
	private Iterator outerEntries;
	private Object currentKey;
	private Iterator current;
	private Iterator last;
	
	/**
	 * Removes the last returned value from its list.
	 */
	@Override
	public final void remove()
	{
		// Removal needs the inner iterator that returned the last value, which hasNext may have
		// moved past; that iterator enforces the one-remove-per-next rule.
		if (last == null) {
			throw new IllegalStateException();
		} else {
			last.remove();
		}
	}
	
	/**
	 * Creates a new iterator for the given input.
	 * @param source the source MultiValueSet
	 */
	public FlatEntryIterator(MultiValueSet source)
	{
		super();
		this.source = source;
		this.outerEntries = this.source.map.settings.entrySet().iterator();
	}
	
	
	/**
	 * Advances and returns the iterator.
	 */
	@Override
	public final Object next()
	{
		if (hasNext()) {
			last = current;
			return new AbstractMap.SimpleImmutableEntry<Object,Object>
			                                  (currentKey, current.next());
		} else {
			throw new NoSuchElementException();
		}
	}
	
	@Override
	public final boolean hasNext()
	{
		// Advances to the next key whose list is not empty; current is null only once the outer
		// entries run out.
		if (current == null || !current.hasNext()) {
			current = null;
			while (outerEntries.hasNext()) {
				Map.Entry entry = (Map.Entry)outerEntries.next();
				if (((List)entry.getValue()).isEmpty()) { continue; }
				currentKey = entry.getKey();
				current = ((List)entry.getValue()).iterator();
				break;
			}
		}
		return current != null;
	}
}
