package miteren;

import java.util.Iterator;

public abstract class HashSetIterator
  implements Iterator {

  public final EntryTable table;
  public int currentIndex;
  public int nextIndex;

  public HashSetIterator(EntryTable table) {
    this.table = table;
    this.currentIndex = -1;
    this.nextIndex = -1;
  }

  @Override
  public boolean hasNext() {
    // Searches for the first filled slot lazily, so hasNext() can be called any number of times.
    if (nextIndex == -1) {
      CodeUtil.advanceSetIterator(this);
    }
    return (nextIndex < table.keys.length);
  }

  @Override
  public void remove() {
    if (currentIndex == -1) {
      throw new IllegalStateException("value already removed, call next first");
    }
    if (!assertionsDisabled && table.keys[currentIndex] == EntryTable.NO_KEY) {
      throw new AssertionError();
    }
    CodeUtil.removeSetSlot(table, currentIndex);
    // Removing can pull a later key back into this slot. Stepping back one and advancing again
    // yields that key next rather than skipping it; the reset makes a second remove throw.
    currentIndex--;
    CodeUtil.advanceSetIterator(this);
    currentIndex = -1;
  }

  private static boolean assertionsDisabled = !EntryTable.class.desiredAssertionStatus();

}
