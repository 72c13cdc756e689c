package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Entry-set view backed by an IntKeyMap; it accepts only entries with Integer keys.
 */
final class IntMapEntrySet extends AbstractSet
{
	private IntKeyMap map;
	/**
	 * {@inheritDoc AbstractSet#remove}
	 * @param o the entry to remove
	 * @return true if the entry was removed
	 */
	@Override
	public final boolean remove(Object o)
	{
		// Removes only when the key maps to an equal value, as the entry-set contract requires.
		if (contains(o)) {
			CodeUtil.removeKey(this.map, ((Integer)((Map.Entry)o).getKey()).intValue());
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Creates a new set backed by the given map.
	 * @param map the backing map
	 */
	private IntMapEntrySet(IntKeyMap map)
	{
		super();
		this.map = map;
	}
	
	public IntMapEntrySet(IntKeyMap map, byte u)
	{
		this(map);
	}
	
	/**
	 * {@inheritDoc AbstractSet#contains}
	 * @param o the entry to check
	 * @return true if the map holds the entry's key with an equal value
	 */
	@Override
	public final boolean contains(Object o)
	{
		if (o instanceof Map.Entry) {
			Map.Entry e;
			// Entries whose keys are not Integer can never be present.
			if ((e = (Map.Entry)o).getKey() instanceof Integer) {
				Object value;
				if ((value = CodeUtil.lookup(this.map, 
				                    ((Integer)e.getKey()).intValue())) == null) {
					// A missing key and a null value look the same here, so an entry with a null
					// value counts as present only when the key is in the map.
					int key = ((Integer)e.getKey()).intValue();
					if (key == map.emptyKey || map.keys[CodeUtil.probe(map.keys, map.emptyKey, key)] != key) return false;
					return e.getValue() == null;
				} else {
					return value.equals(e.getValue());
				}
			} else {
				return false;
			}
		} else {
			return false;
		}		
	}
	
	/**
	 * {@inheritDoc AbstractSet#clear}
	 */
	@Override
	public final void clear()
	{
		CodeUtil.clearMap(this.map);
	}
	
	/**
	 * {@inheritDoc AbstractSet#iterator}
	 * @return an EntryIterator2 for this set
	 */
	@Override
	public final Iterator iterator()
	{
		return new EntryIterator2(this.map, (byte)0);
	}
	
	/**
	 * {@inheritDoc AbstractSet#size}
	 * @return the number of entries in the set
	 */
	@Override
	public final int size()
	{
		return map.size;
	}
}
