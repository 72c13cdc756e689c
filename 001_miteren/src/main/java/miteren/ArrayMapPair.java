/*
 * Holds a Map and an Object array together as two public final fields.
 */
package miteren;

import java.util.Map;

final class ArrayMapPair {

   public final Object[] values;
   public final Map map;


   public ArrayMapPair(Map map, Object[] values) {
      this.map = map;
      this.values = values;
   }
}
