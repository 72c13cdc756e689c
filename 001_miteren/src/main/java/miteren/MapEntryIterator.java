/*
 * Iterates an OpenAddressMap and yields each slot as a key/value entry. The entry is read from the
 * keys and values arrays at currentIndex after CodeUtil.advance runs.
 */
package miteren;

import java.util.AbstractMap;

public final class MapEntryIterator extends MapIterator {

   private OpenAddressMap map;


   public MapEntryIterator(OpenAddressMap table)
   {
      super(table);
      this.map = table;
   }

   /**
    * The returned SimpleImmutableEntry is a snapshot, and its setValue throws
    * UnsupportedOperationException, so the map cannot be changed through it.
    */
   @Override
   public final Object next()
   {
      CodeUtil.advance(this);
      return new AbstractMap.SimpleImmutableEntry<>(this.map.keys[super.currentIndex], this.map.values[super.currentIndex]);
   }
}
