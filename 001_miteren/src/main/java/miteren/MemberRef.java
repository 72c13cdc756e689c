/*
 * Immutable member reference keyed by opcode, owner, name, descriptor and interface flag. equals
 * and hashCode compare all five fields, so it can serve as a hash key.
 */
package miteren;

public final class MemberRef {
  public MemberRef(int opcode, String owner, String name, String descriptor, boolean isInterface) {
    this.opcode = opcode;
    this.owner = owner;
    this.name = name;
    this.descriptor = descriptor;
    this.isInterface = isInterface;
  }

  public final int hashCode() {
    // Equal refs always hash alike. Interface refs add 64, and the product of the three string
    // hashes may overflow, which simply wraps.
    return opcode + (isInterface ? 64 : 0)
      + owner.hashCode() * name.hashCode() * descriptor.hashCode();
  }

  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof MemberRef)) {
      return false;
    }
    MemberRef ref = (MemberRef)object;
    return opcode == ref.opcode
      && isInterface == ref.isInterface
      && owner.equals(ref.owner)
      && name.equals(ref.name)
      && descriptor.equals(ref.descriptor);
  }

  public final String toString() {
    // For example, "a/B.c()V (182 itf)" for an interface ref with opcode 182.
    return "" + owner + '.' + name + descriptor + " (" + opcode + (isInterface ? " itf" : "") + ')';
  }

  public final int opcode;

  public final String owner;

  public final String name;

  public final String descriptor;

  public final boolean isInterface;
}
