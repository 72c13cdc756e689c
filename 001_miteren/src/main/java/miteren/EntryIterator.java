package miteren;

import java.util.AbstractMap;

public final class EntryIterator
    extends ArrayMapIterator {

  private FastHashMap table;

  private EntryIterator(FastHashMap table) {
    super(table, (byte) 0);
    this.table = table;
  }

  public EntryIterator(FastHashMap table, byte unused) {
    this(table);
  }

  @Override
  public final Object next() {
    // Moves lastIndex to the next filled slot before the key and value are read there.
    CodeUtil.advanceArrayMapIterator(this);
    // Each call returns a new immutable entry, so setValue on it throws.
    return new AbstractMap.SimpleImmutableEntry(table.keyArray[lastIndex], table.valueArray[lastIndex]);
  }

}
