package miteren;

import java.util.Iterator;

public abstract class MapIterator
  implements Iterator {

  /**
   * Slot of the entry last returned by next(), or -1 when there is none to remove.
   */
  public final OpenAddressMap table;
  public int currentIndex;
  /**
   * Slot of the entry the next call to next() returns; -1 means it has not been looked up yet, and
   * keys.length means the iteration is done.
   */
  public int nextIndex;

  public MapIterator(OpenAddressMap table) {
    this.table = table;
    this.currentIndex = -1;
    this.nextIndex = -1;
  }

  @Override
  public boolean hasNext() {
    if (nextIndex == -1) {
      CodeUtil.advanceMapIterator(this);
    }
    return (nextIndex < table.keys.length);
  }

  @Override
  public void remove() {
    if (currentIndex == -1) {
      throw new IllegalStateException("value already removed, call next first");
    }
    if (!assertionsDisabled && table.keys[currentIndex] == OpenAddressMap.NO_KEY) {
      throw new AssertionError();
    }
    CodeUtil.removeMapSlot(table, currentIndex);
    // Removing can move a later entry back into this slot. Stepping back one and advancing again
    // makes that entry come next, so it is not skipped; the reset makes a second remove throw.
    currentIndex--;
    CodeUtil.advanceMapIterator(this);
    currentIndex = -1;
  }

  private static boolean assertionsDisabled = !OpenAddressMap.class.desiredAssertionStatus();

}
