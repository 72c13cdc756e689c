/*
 * Builds a generic signature string in sig as callbacks arrive, using the JVM signature
 * characters. hasBounds records whether the formal-parameter '<' has been written, and paramsOpen
 * whether the method '(' has. depth is a stack of bits, one per nested class type, whose lowest
 * bit says whether that type's '<' is open. Visitor-returning methods return this, so nested parts
 * are written into the same builder.
 */
package miteren;

public final class SignatureWriter extends ApiVisitor {

    public final StringBuilder sig = new StringBuilder();
    public int depth;
    public boolean hasBounds;
    private boolean paramsOpen;

    public SignatureWriter() {
        super(0x60000);
    }

    public final void visitJump() {
        CodeUtil.endTypeArguments(this);
        sig.append(';');
    }

    public final void visitNameValue(String className) {
        sig.append('L');
        sig.append(className);
        // The left shift pushes a fresh 0 bit for this class type, meaning its argument list
        // hasn't been opened yet.
        depth <<= 1;
    }

    public final void visitDescriptor(String desc) {
        sig.append('T');
        sig.append(desc);
        sig.append(';');
    }

    public final ApiVisitor visitBegin() {
        return this;
    }

    public final ApiVisitor visitDefault() {
        return this;
    }

    public final ApiVisitor visitArray() {
        sig.append(':');
        return this;
    }

    public final void visitCharArg(char c) {
        sig.append(c);
    }

    public final ApiVisitor visitElement() {
        sig.append('^');
        return this;
    }

    public final String toString() {
        return sig.toString();
    }

    public final void visitStringValue(String name) {
        CodeUtil.endTypeArguments(this);
        sig.append('.');
        sig.append(name);
        depth <<= 1;
    }

    public final void visitClassName(String name) {
        if (!hasBounds) {
            hasBounds = true;
            // Only the first formal parameter writes '<'; later ones append just their name and
            // ':'.
            sig.append('<');
        }
        sig.append(name);
        sig.append(':');
    }

    public final ApiVisitor visitInit() {
        CodeUtil.endFormals(this);
        if (!paramsOpen) {
            paramsOpen = true;
            sig.append('(');
        }
        return this;
    }

    public final ApiVisitor visitGuard() {
        CodeUtil.endFormals(this);
        if (!paramsOpen) {
            // With no parameters visited, the '(' is still missing, so it is written here before
            // the ')'.
            sig.append('(');
        }
        sig.append(')');
        return this;
    }

    public final ApiVisitor visitHeader() {
        CodeUtil.endFormals(this);
        return this;
    }

    public final ApiVisitor visitCast() {
        sig.append('[');
        return this;
    }

    public final ApiVisitor visitCharValue(char c) {
        // Writes '<' only for the first argument of the current class type and then marks it open.
        // A '=' character is dropped, while any other character is written.
        if (depth % 2 == 0) {
            depth |= 1;
            sig.append('<');
        }
        if (c != '=') {
            sig.append(c);
        }
        return this;
    }

    public final void visitFinish() {
        // An unbounded '*' argument also opens the current type's list if it is the first
        // argument.
        if (depth % 2 == 0) {
            depth |= 1;
            sig.append('<');
        }
        sig.append('*');
    }
}
