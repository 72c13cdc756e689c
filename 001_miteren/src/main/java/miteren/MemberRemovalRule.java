package miteren;

import java.util.Iterator;

/**
 * Transformer rule that removes from a class node the first field matching the given owner and
 * member name, and remembers that it did.
 */
final class MemberRemovalRule
  implements ClassTransformer
{
  private String owner;
  private String memberName;
  private boolean removed;
  
  public MemberRemovalRule(String owner, String memberName)
  {
    this.owner = owner;
    this.memberName = memberName;
  }
  
  public final String toString()
  {
    return "rf " + this.owner + " " + this.memberName;
  }
  
  public final boolean apply(ClassNode node, ClassMethodWriter defClass) {
    Iterator it = node.fields.iterator();
    while (it.hasNext()) {
      FieldInfo f = (FieldInfo)it.next();
      
      // Passes node.outerClass as the class owner to Asm.matchesField. Only the first match is
      // removed, and apply returns false whether or not anything was removed.
      if (Asm.matchesField(node.outerClass, f.name, f.descriptor, this.owner, this.memberName)) {
        it.remove();
        this.removed = true;
        return false;
      }
    }
    return false;
  }
  
  /**
   * True once a field has been removed, until reset clears the flag.
   */
  public final boolean canSkip() {
    return this.removed;
  }
  
  public final void reset() {
    this.removed = false;
  }
}
