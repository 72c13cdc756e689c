/*
 * Builds class metadata from visit calls, and discard is the switch between buffering in this
 * object's lists and forwarding to the superclass. Visible annotations with the side-only
 * descriptor skip that switch and always go to one shared FieldValueVisitor. visitCodeAnnotation
 * and visitEnd both call ResourceLoader.resolveField on this object first. visitEnd then forwards
 * the end event and drops delegate.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * Until discard sets finished, type annotations, components and annotations are buffered in
 * lists. After that they are passed on to the superclass.
 */
final class ClassMetadataBuilder extends AnnotationVisitorDelegate implements ClassVisitorApi
{
  /**
   * Made on the first side-only annotation and reused after that, so repeated ones reach the same
   * visitor.
   */
  private FieldValueVisitor fieldVisitor;
  private static boolean assertionsDisabled = !SideTransformer.class.desiredAssertionStatus();
  public boolean finished;
  public final ClassWriter owner;
  public int access;
  public String signature;
  public List visibleAnnotations;
  public List invisibleAnnotations;
  public List attributes;
  public String description;
  public String label;
  public List annotations;
  public List parameterAnnotations;
  public Object value;

  public final AbstractVisitor visitCodeAnnotation(String desc, boolean visible)
  {
    // Resolves the field before forwarding. After visitEnd clears delegate, this returns null.
    ResourceLoader.resolveField(this);
    if (delegate != null)
      return delegate.visitAnnotation(desc, visible);
    return null;
  }

  public final AbstractVisitor visitTypeAnnotation(int context, TypeSignature path, String desc, boolean par)
  {
    if (!finished)
    {
      // Each buffered type annotation becomes an InsnHolder that is returned for the caller to
      // fill; the boolean picks the visible or the invisible list.
      InsnHolder att = new InsnHolder(context, path, desc);
      if (par)
      {
        if (visibleAnnotations == null) {
          visibleAnnotations = new ArrayList();
        }
        visibleAnnotations.add(att);
      }
      else
      {
        if (invisibleAnnotations == null) {
          invisibleAnnotations = new ArrayList();
        }
        invisibleAnnotations.add(att);
      }
      return att;
    }
    return super.visitTypeAnnotation(context, path, desc, par);
  }

  public final void visitComponent(NameNode att)
  {
    if (!finished)
    {
      if (attributes == null) {
        attributes = new ArrayList();
      }
      attributes.add(att);
      return;
    }
    super.visitComponent(att);
  }

  public final AbstractVisitor visitAnnotation(String desc, boolean par)
  {
    // A visible annotation named by getSideOnlyDesc goes to one reused FieldValueVisitor. It is
    // expected only before finished.
    if ((par) && (desc.equals(ResourceLoader.getSideOnlyDesc())))
    {
      if (!assertionsDisabled) {
        if (finished) {
          throw new AssertionError();
        }
      }
      if (fieldVisitor == null) {
        fieldVisitor = new FieldValueVisitor(this);
      }
      ResourceLoader.initMappedName(fieldVisitor, desc, par);
      return fieldVisitor;
    }
    if (!finished)
    {
      // Named by the descriptor, so the collector records element names with their values; visible
      // ones go to annotations, the rest to parameterAnnotations.
      AnnotationValueCollector ad = new AnnotationValueCollector(desc);
      if (par)
      {
        if (annotations == null) {
          annotations = new ArrayList();
        }
        annotations.add(ad);
      }
      else
      {
        if (parameterAnnotations == null) {
          parameterAnnotations = new ArrayList();
        }
        parameterAnnotations.add(ad);
      }
      return ad;
    }
    return super.visitAnnotation(desc, par);
  }

  public final void visitEnd()
  {
    ResourceLoader.resolveField(this);
    super.visitEnd();
    delegate = null;
  }

  public ClassMetadataBuilder(ClassWriter cpw)
  {
    owner = cpw;
  }

  public final void discard()
  {
    // finished is set before clearFieldInfo runs, and from then on type annotations, components
    // and ordinary annotations are forwarded instead of buffered.
    finished = true;
    ResourceLoader.clearFieldInfo(this);
  }
}
