package miteren;

import java.util.AbstractMap;

public final class MapEntryIterator extends MapIterator {

   private FastHashTable map;


   public MapEntryIterator(FastHashTable table)
   {
      super(table);
      this.map = table;
   }

   @Override
   public final Object next()
   {
      CodeUtil.advance(this);
      // Each call builds a new immutable entry. setValue on it throws instead of changing the
      // table.
      return new AbstractMap.SimpleImmutableEntry<>(this.map.keys[super.arrayPosition], this.map.values[super.arrayPosition]);
   }
}
