package miteren;

/**
 * A stack or local slot type. TOP has no descriptor type; ARRAY_MARK reuses the VOID sort, and
 * REF_MARK reuses the sort of java/lang/Object.
 */
public final class VerificationType
  implements IntProvider
{
  public static final VerificationType TOP = new VerificationType(null);
  public static final VerificationType INT = new VerificationType(TypeSort.INT);
  public static final VerificationType FLOAT = new VerificationType(TypeSort.FLOAT);
  public static final VerificationType LONG = new VerificationType(TypeSort.LONG);
  public static final VerificationType DOUBLE = new VerificationType(TypeSort.DOUBLE);
  public static final VerificationType REF_MARK = new VerificationType(Asm.sortOfInternalName("java/lang/Object"));
  
  public static final VerificationType ARRAY_MARK = new VerificationType(TypeSort.VOID);
  public final TypeSort descriptorType;
  
  public final int hashCode()
  {
    // TOP hashes to 0, matching equals, where two null descriptor types are equal.
    return this.descriptorType == null ? 0 : this.descriptorType.hashCode();
  }
  
  public final boolean equals(Object obj)
  {
    if (obj == this) {
      return true;
    }
    
    if ((obj instanceof VerificationType)) {
      // Compared by TypeSort value, so distinct instances with equal types are equal.
      return this.descriptorType == null ? ((VerificationType)obj).descriptorType == null : this.descriptorType.equals(((VerificationType)obj).descriptorType);
    }
    
    return false;
  }
  
  public final int size()
  {
    // LONG and DOUBLE take two slots. The test is by identity, so only those exact constants
    // count.
    return (this.descriptorType == TypeSort.LONG) || (this.descriptorType == TypeSort.DOUBLE) ? 2 : 1;
  }
  
  private VerificationType(TypeSort diff)
  {
    this.descriptorType = diff;
  }
  
  public final String toString()
  {
    // The three markers print as fixed symbols; every other type prints its description.
    return this == TOP ? "." : this == ARRAY_MARK ? "A" : this == REF_MARK ? "R" : Asm.describe(this.descriptorType);
  }
}
