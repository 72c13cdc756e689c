/*
 * Map kept in two parallel arrays, keys and values, where CodeUtil.findSlot gives the slot for a
 * key and an empty slot holds NO_KEY (null). Null keys are never stored: put rejects them,
 * containsKey returns false and get and remove return null. Growth goes through CodeUtil.grow once
 * size passes 10/16 of the table length, and removal goes through CodeUtil.removeAt.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
	A Map implementation using an open address table.
*/
public final class OpenAddressMap implements Map
{
	/** marks an empty slot in the key table */
	public static final Object NO_KEY = null;
	
	public Object[] keys;
	public Object[] values;
	
	private int loadFactor;
	public int size;
	
	public OpenAddressMap()
	{
		this (10);
	}
	
	public OpenAddressMap(Map map)
	{
		// Math.max keeps an empty source map from reaching the check below, which rejects a
		// capacity of 0.
		this(Math.max(map.size(), 1));
		putAll(map);
	}
	
	public OpenAddressMap(int initialCapacity)
	{
		this(initialCapacity, (byte) 0);
	}
	
	private OpenAddressMap(int initialCapacity, byte unused)
	{
		if (initialCapacity <= 0) throw new IllegalArgumentException("initialCapacity has to be at least 1");
		// room for initialCapacity entries at a load factor of 10/16
		initialCapacity = (initialCapacity  << 4) + 10 - 1;
		// For the default of 10 this gives (160 + 9) / 10 = 16, the ceiling of 10 * 16 / 10.
		// CodeUtil.tableSize then picks the array length from that figure.
		initialCapacity /= 10;
		initialCapacity = CodeUtil.tableSize(initialCapacity);
		
		loadFactor = 10;
		keys = (Object[]) new Object[initialCapacity];
		values = (Object[]) new Object[initialCapacity];
		
	}
	
	@Override
	public int size()
	{
		return size;
	}
	
	@Override
	public boolean isEmpty()
	{
		return size == 0;
	}
	
	@Override
	public boolean containsKey(Object key)
	{
		if (key == null) return false;
		int offset = CodeUtil.findSlot(this, key);
		// findSlot yields either the key's own slot or the free slot where the key would go, so an
		// occupied slot means the key was found.
		if (keys[offset] != NO_KEY) return true;
		return false;
	}
	
	@Override
	public boolean containsValue(Object value)
	{
		if (value != null)
		{
			for (Object v : values)
			{
				// equals is called only on the non-null argument, so slots holding null simply
				// fail to match.
				if (value.equals(v))
				{
					return true;
				}
			}
		}
		else
		{
			for (int i = 0; i < values.length; i++)
			{
				// A null value counts only where the slot also holds a key, since empty slots hold
				// null in values too.
				if (values[i] == null && keys[i] != null)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	public Object get(Object key)
	{
		if (key == null) return null;
		int offset = CodeUtil.findSlot(this, key);
		return values[offset];
	}
	
	@Override
	public Object remove(Object key)
	{
		if (key == null) return null;
		int offset = CodeUtil.findSlot(this, key);
		return CodeUtil.removeAt(this, offset);
	}
	
	@Override
	public void putAll(Map map)
	{
		for (Map.Entry pair : (Set<Map.Entry>) map.entrySet())
		{
			put(pair.getKey(), pair.getValue());
		}
	}
	
	@Override
	public void clear()
	{
		Arrays.fill(keys, NO_KEY);
		Arrays.fill(values, null);
		size = 0;
	}
	
	@Override
	public Object put(Object key, Object value)
	{
		if (key == null) throw new IllegalArgumentException("invalid key: " + key);
		int offset = CodeUtil.findSlot(this, key);
		if (keys[offset] == NO_KEY)//if the key isnt in the map, just put the new kv pair in
		{
			size++;
			keys[offset] = key;
			values[offset] = value;
			// Checked after inserting: with 16 slots and a load factor of 10, the 11th entry makes
			// size 11 > 160 / 16 = 10 and triggers grow.
			if (size > (keys.length * loadFactor) / 16)
			{
				CodeUtil.grow(this);
			}
			return null;
		}
		else//key already present, replace its value
		{
			Object old_value = values[offset];
			values[offset] = value;
			return old_value;
		}
	}
	
	@Override
	public boolean equals(Object object)
	{
		if (object == this) return true;
		if (size == 0)
		{
			// An empty map equals any empty Map of any class.
			if (object instanceof Map && ((Map)object).isEmpty()) return true;
			return false;
		}
		
		if (object instanceof OpenAddressMap)
		{
			OpenAddressMap map = (OpenAddressMap)object;
			if (map.size() != size) return false;
			Object[] k1 = keys;
			Object[] v1 = values;
			Object[] k2 = map.keys;
			Object[] v2 = map.values;
			
			// Walks this table's slots and looks up each key in the other table, since the two may
			// differ in length and layout. Equal sizes plus every key found means the key sets
			// match.
			for (int i = 0; i < k1.length; i++)
			{
				Object key = k1[i];
				if (key != NO_KEY)
				{
					int offset = CodeUtil.findSlot(map, key);
					if (k2[offset] == NO_KEY) return false;
					// Values match when they are the same reference, which includes both being
					// null, or when the first equals the second.
					if (v1[i] != v2[offset] && (v1[i] == null || !v1[i].equals(v2[offset]))) return false;
				}
			}
			
			return true;
		}
		
		if (object instanceof Map)
		{
			Map map = (Map)object;
			if (map.size() != size) return false;
			// Other Map classes are compared through their entry sets.
			return entrySet().equals(map.entrySet());
		}
		
		return false;
	}
	
	@Override
	public int hashCode()
	{
		// The Map contract's sum of key and value hashes, so a map of another class that equals
		// this one hashes alike.
		if (size == 0) return Collections.emptyMap().hashCode();
		int hash = 0;
		for (int i = 0; i < keys.length; i++)
		{
			Object key = keys[i];
			if (key != NO_KEY)
			{
				Object value = values[i];
				hash += key.hashCode() ^ (value != null ? value.hashCode() : 0);
			}
		}
		return hash;
	}
	
	@Override
	public Set keySet()
	{
		return new KeySet(this);
	}
	
	@Override
	public Collection values()
	{
		return new ValueCollection(this);
	}
	
	@Override
	public Set entrySet()
	{
		return new MapEntrySet2(this);
	}
	
	@Override
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		
		buffer.append('{');
		
		for (Map.Entry entry : (Set<Map.Entry>)entrySet())
		{
			// Before the first entry the buffer holds only '{', so a length above 1 means a
			// separator is needed.
			if (buffer.length() > 1)
			{
				buffer.append(", ");
			}
			
			buffer.append(entry.getKey());
			buffer.append('=');
			buffer.append(entry.getValue());
		}
		
		buffer.append('}');
		
		return buffer.toString();
	}
	
}
