/*
 * Abstract ImmutableTable base: subclasses supply the values and the cell set, and
 * createSerializedForm always throws UnsupportedOperationException.
 */
package com.google.common.collect;

public abstract class ImmutableTableBase extends ImmutableTable {

   protected SerializedForm createSerializedForm() {
      throw new UnsupportedOperationException();
   }

   @Override
   protected abstract ImmutableCollection createValues();

   @Override
   protected abstract ImmutableSet createCellSet();
}
