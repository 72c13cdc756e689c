/*
 * A mutable record of an owner, access int and descriptor, all set together by its one
 * constructor.
 */
package miteren;

public final class NamedEntry {

  public String owner;
  public int access;
  public String descriptor;

  public NamedEntry(String owner, int access, String descriptor) {
    this.owner = owner;
    this.access = access;
    this.descriptor = descriptor;
  }

}
