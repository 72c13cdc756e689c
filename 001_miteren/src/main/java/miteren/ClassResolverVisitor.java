/*
 * Annotation visitor that renames annotation types: each descriptor is mapped through the
 * RemappingVisitor's mapper, with its owner's outerClass as context, before the wrapped delegate
 * receives it.
 */
package miteren;

final class ClassResolverVisitor extends AnnotationVisitorDelegate {
    private RemappingVisitor delegate4;

    @Override
    public final AbstractVisitor visitAnnotation(String descriptor, boolean visible) {
        return super.visitAnnotation(CodeUtil.mapDescriptor(delegate4.mapper, descriptor, delegate4.owner.outerClass), visible);
    }

    public ClassResolverVisitor(RemappingVisitor visitor, AnnotationVisitorDelegate delegate) {
        super(393216, delegate);
        delegate4 = visitor;
    }
}
