/*
 * Builds three shared 96-entry float tables when the class initializes, each filled by
 * BlockUtil.fillTable with its index and paired with the long key that call returns. Instances add
 * a scratch buffer sized HandTransforms.lookupSize - 1, a counter, flag bytes and two StateHolder
 * objects.
 */
package miteren;

final class FloatTables {
   static final boolean assertionsOff = !FloatTables.class.desiredAssertionStatus();
   public static final long table1Key;
   public static final float[] table1;
   public static final long table2Key;
   public static final float[] table2;
   public static final long table0Key;
   public static final float[] table0 = new float[96];
   public final float[] buffer = new float[HandTransforms.lookupSize - 1];
   public int counter;
   public byte flags;
   public byte extraFlags;
   public final StateHolder state;
   public final StateHolder altState = new StateHolder();

   public FloatTables() {
      state = new StateHolder();
   }

   static {
      table0Key = BlockUtil.fillTable(0, table0);
      table1 = new float[96];
      table1Key = BlockUtil.fillTable(1, table1);
      table2 = new float[96];
      table2Key = BlockUtil.fillTable(2, table2);
   }
}
