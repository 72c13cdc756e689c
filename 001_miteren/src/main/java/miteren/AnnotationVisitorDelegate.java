/*
 * Base visitor that passes each call on to an optional delegate of the same type. A subclass
 * overrides the calls it wants to change and calls super for the rest. With no delegate, a call
 * returns null or does nothing.
 */
package miteren;

public abstract class AnnotationVisitorDelegate
{
  public final int api;
  public AnnotationVisitorDelegate delegate;
  
  public AnnotationVisitorDelegate()
  {
    // Sets api to 393216 and leaves delegate null, so every call is a no-op until delegate is
    // assigned.
    this(393216, null);
  }
  
  public AnnotationVisitorDelegate(int api, AnnotationVisitorDelegate api2)
  {
    // Only these four api values are accepted; any other value throws IllegalArgumentException.
    if ((api != 393216) && (api != 327680) && (api != 262144) && (api != 17235968)) {
      throw new IllegalArgumentException();
    }
    this.api = api;
    this.delegate = api2;
  }
  
  public AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
  {
    // Needs an api of at least 327680. The check runs before delegation, so a lower api throws
    // even when delegate is null.
    if (this.api < 327680) {
      throw new UnsupportedOperationException();
    }
    if (this.delegate != null) return this.delegate.visitTypeAnnotation(typeRef, typePath, desc, visible);
    return null;
  }
  
  public AbstractVisitor visitAnnotation(String desc, boolean visible)
  {
    if (this.delegate != null) return this.delegate.visitAnnotation(desc, visible);
    return null;
  }
  
  public void visitComponent(NameNode value)
  {
    if (this.delegate != null) this.delegate.visitComponent(value);
  }
  
  public void visitEnd()
  {
    if (this.delegate != null) this.delegate.visitEnd();
  }
}
