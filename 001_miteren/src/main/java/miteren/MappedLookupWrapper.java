/*
 * Remaps annotation descriptors through a NameMapper before passing them to the parent delegate.
 * Each returned visitor is wrapped so nested content is remapped with the same lookup.
 */
package miteren;

public final class MappedLookupWrapper extends AnnotationVisitorDelegate {
    public final AbstractVisitor visitAnnotation(String desc, boolean visible) {
        AbstractVisitor visitor = super.visitAnnotation(CodeUtil.remapDesc(lookup, desc), visible);

        // A null from the parent means the annotation is skipped, so no wrapper is made.
        return visitor == null ? null : new RemappingClassVisitor2(this.api, visitor, this.lookup);
    }

    public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible) {
        AbstractVisitor visitor = super.visitTypeAnnotation(typeRef, typePath, CodeUtil.remapDesc(lookup, desc), visible);

        return visitor == null ? null : new RemappingClassVisitor2(this.api, visitor, this.lookup);
    }

    public MappedLookupWrapper(int api, AnnotationVisitorDelegate parent, NameMapper lookup) {
        super(api, parent);
        this.lookup = lookup;
    }

    private NameMapper lookup;
}
