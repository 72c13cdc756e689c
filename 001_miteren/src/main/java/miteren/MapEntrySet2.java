package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

final class MapEntrySet2 extends AbstractSet
{

  /**
   * An entry is present when the map's value for its key equals the entry's value. A null entry
   * value matches when get returns null for a key the map holds.
   */
  public final boolean contains(Object value)
  {
    if ((value instanceof Map.Entry))
    {
      Map.Entry entry = (Map.Entry)value;
      Object v = backingMap.get(entry.getKey());
      if (v == null && !backingMap.containsKey(entry.getKey())) return false;
      return v == null ? entry.getValue() == null : v.equals(entry.getValue());
    }
    return false;
  }

  public final boolean remove(Object value)
  {
    // Removes only when both key and value match.
    if (contains(value))
    {
      backingMap.remove(((Map.Entry)value).getKey());
      return true;
    }
    return false;
  }

  public final int size()
  {
    return backingMap.size;
  }

  public final void clear()
  {
    backingMap.clear();
  }

  public final Iterator iterator()
  {
    return new MapEntryIterator(backingMap);
  }

  public MapEntrySet2(OpenAddressMap m) {
    this(m, (byte)0);
  }

  private MapEntrySet2(OpenAddressMap m, byte unused)
  {
    backingMap = m;
  }

  private OpenAddressMap backingMap;
}
