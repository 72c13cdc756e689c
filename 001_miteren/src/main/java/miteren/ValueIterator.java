package miteren;

public final class ValueIterator
  extends ArrayMapIterator {

  private FastHashMap table;

  public ValueIterator(FastHashMap table) {
    super(table, (byte) 0);
    this.table = table;
  }

  @Override
  public final Object next() {
    // Moves lastIndex to the next filled slot before its value is read.
    CodeUtil.advanceArrayMapIterator(this);
    // A null value is returned as is.
    return table.valueArray[lastIndex];
  }

}
