/*
 * Iterates an OpenAddressMap and yields the key at currentIndex after CodeUtil.advance(this) runs
 * on each step.
 */
package miteren;

public final class MapKeyIterator extends MapIterator {

   private OpenAddressMap map;


   private MapKeyIterator(OpenAddressMap table)
   {
      super(table);
      this.map = table;
   }

   /**
    * Public entry point: the byte argument is ignored and construction goes to the private
    * constructor.
    */
   public MapKeyIterator(OpenAddressMap table, byte unused)
   {
      this(table);
   }

   @Override
   public final Object next()
   {
      CodeUtil.advance(this);
      return this.map.keys[super.currentIndex];
   }

}
