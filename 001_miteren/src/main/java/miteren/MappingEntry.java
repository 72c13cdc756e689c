/*
 * A mutable holder of an owner name, access int and names array, filled field by field.
 */
package miteren;

final class MappingEntry {

  public String owner;
  public int access;
  public String[] names;

  public MappingEntry() {
  }

}
