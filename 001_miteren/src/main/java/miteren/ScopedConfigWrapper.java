package miteren;

/**
 * Forwards every annotation event to delegate3 first and then to the parent chain. Nested visitors
 * are wrapped the same way, so the delegate sees the whole tree.
 */
public final class ScopedConfigWrapper extends AbstractVisitor {
    public final AbstractVisitor visitArray(String name) {
        AnnotationListener listener = this.delegate3.visitArray(name);

        return new ScopedConfigWrapper(super.visitArray(name), listener);
    }

    public final AbstractVisitor visitAnnotation(String name, String desc) {
        AnnotationListener listener = this.delegate3.visitAnnotation(name, desc);

        return new ScopedConfigWrapper(super.visitAnnotation(name, desc), listener);
    }

    public ScopedConfigWrapper(AbstractVisitor parent, AnnotationListener delegate) {
        super(17235968, parent);
        this.delegate3 = delegate;
    }

    public final void visit(String name, Object value) {
        this.delegate3.visit(name, value);
        super.visit(name, value);
    }

    public final void visitEnum(String name, String desc, String value) {
        this.delegate3.visitEnum(name, desc, value);
        super.visitEnum(name, desc, value);
    }

    /**
     * The end event goes only to the parent chain, not to delegate3.
     */
    public final void visitEnd() {
        super.visitEnd();
    }

    private AnnotationListener delegate3;
}
