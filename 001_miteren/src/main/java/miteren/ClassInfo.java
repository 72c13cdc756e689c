/*
 * Base class visitor that chains by passing each visit call on to an optional delegate of the same
 * type. A subclass overrides the calls it cares about and calls super to forward the rest. Calls
 * that return a visitor give the delegate's result, or null when there is no delegate. Some calls
 * first compare api with a minimum and throw UnsupportedOperationException when it is lower,
 * whether or not a delegate is set. Unlike AnnotationVisitorDelegate, the constructor does not
 * validate api.
 */
package miteren;

public abstract class ClassInfo
{
  public final int api;
  public ClassInfo delegate;
  
  public ClassInfo()
  {
    // The default api of 393216 passes the checks in visitTypeAnnotation and visitLocal. It is
    // below 17235968, so visitNest and visitNestHost throw.
    this(393216, null);
  }
  
  public ClassInfo(int api, ClassInfo api2)
  {
    this.api = api;
    this.delegate = api2;
  }
  
  public AnnotationVisitorDelegate visitField(int access, String name, String desc, String value, Object signature)
  {
    if (this.delegate != null) return this.delegate.visitField(access, name, desc, value, signature);
    return null;
  }
  
  public AttributeWriter visitMethod(int access, String name, String desc, String value, String[] signatureVisitor)
  {
    if (this.delegate != null) return this.delegate.visitMethod(access, name, desc, value, signatureVisitor);
    return null;
  }
  
  public AbstractVisitor visitAnnotation(String desc, boolean visible)
  {
    if (this.delegate != null) return this.delegate.visitAnnotation(desc, visible);
    return null;
  }
  
  public AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
  {
    // Throws for any api below 327680, before any forwarding.
    if (this.api < 327680) {
      throw new UnsupportedOperationException();
    }
    if (this.delegate != null) return this.delegate.visitTypeAnnotation(typeRef, typePath, desc, visible);
    return null;
  }
  
  public void visitComponent(NameNode value)
  {
    if (this.delegate != null) this.delegate.visitComponent(value);
  }
  
  public void visitOuter(String owner, String name, String desc)
  {
    if (this.delegate != null) this.delegate.visitOuter(owner, name, desc);
  }
  
  public ChainedVisitor visitLocal(String desc, int entryType, String desc2)
  {
    // Throws for any api below 393216; an instance built with the default constructor passes.
    if (this.api < 393216) {
      throw new UnsupportedOperationException();
    }
    if (this.delegate != null) return this.delegate.visitLocal(desc, entryType, desc2);
    return null;
  }
  
  public void visitInvokeDynamic(int access, int name, String desc, String value, String signatureVisitor, String[] signature)
  {
    if (this.delegate != null) { this.delegate.visitInvokeDynamic(access, name, desc, value, signatureVisitor, signature);
    }
  }
  
  public void visitAttribute(String name, String value) {
    if (this.delegate != null) this.delegate.visitAttribute(name, value);
  }
  
  public void visitInnerClass(String name, String outerName, String innerName, int access)
  {
    if (this.delegate != null) { this.delegate.visitInnerClass(name, outerName, innerName, access);
    }
  }
  
  public void visitNest(String nest)
  {
    // Needs an api of at least 17235968. This is higher than the default, so an instance built
    // with the no-argument constructor always throws here and in visitNestHost.
    if (this.api < 17235968) {
      throw new UnsupportedOperationException();
    }
    if (this.delegate != null) this.delegate.visitNest(nest);
  }
  
  public void visitNestHost(String nestHost)
  {
    if (this.api < 17235968) {
      throw new UnsupportedOperationException();
    }
    if (this.delegate != null) this.delegate.visitNestHost(nestHost);
  }
  
  public void visitEnd()
  {
    if (this.delegate != null) this.delegate.visitEnd();
  }
}
