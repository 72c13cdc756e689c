/*
 * Base visitor in which every callback passes its arguments unchanged to the optional next
 * visitor. A subclass overrides only the callbacks it needs and calls super to keep the chain
 * going. When next is null, the chain ends there, and every callback that isn't overridden does
 * nothing.
 */
package miteren;

public abstract class ChainedVisitor {

    private int api;
    private ChainedVisitor next;

    public ChainedVisitor() {
        this(0x60000, null);
    }

    /**
     * Only the two API values 0x60000 and 0x1070000 are accepted. Any other value throws
     * IllegalArgumentException before either field is assigned.
     */
    public ChainedVisitor(int _api, ChainedVisitor _next) {
        if (_api != 0x60000 && _api != 0x1070000) {
            throw new IllegalArgumentException();
        }
        api = _api;
        next = _next;
    }

    public void visitSuper(String className) {
        if (next != null) {
            next.visitSuper(className);
        }
    }

    public void visitTypeArgs(String annotation, int visible, String items[]) {
        if (next != null) {
            next.visitTypeArgs(annotation, visible, items);
        }
    }

    public void visitCall(String name, int visible, String items[]) {
        if (next != null) {
            next.visitCall(name, visible, items);
        }
    }

    public void visitType(String className) {
        if (next != null) {
            next.visitType(className);
        }
    }

    public void visitArgs(String name, String items[]) {
        if (next != null) {
            next.visitArgs(name, items);
        }
    }

    public void visitEnd() {
        if (next != null) {
            next.visitEnd();
        }
    }

    public void visitFieldRef(String initConstant, int fieldAccess, String javaConversion) {
        if (next != null) {
            next.visitFieldRef(initConstant, fieldAccess, javaConversion);
        }
    }

    public void visitClassBound(String className) {
        if (next != null) {
            next.visitClassBound(className);
        }
    }
}
