/*
 * Sits in a visitor chain as a method visitor that rewrites names before forwarding them to the
 * wrapped AttributeWriter. Instructions, frames, local variables, try-catch blocks and annotations
 * pass their types, descriptors, signatures and constants through the NameMapper by way of
 * CodeUtil helpers, and then super is called with the results. Annotation visitors returned from
 * downstream are wrapped in RemappingClassVisitor2 with the same mapper, so nested annotation
 * values are rewritten as well.
 */
package miteren;

public class RemappingVisitor2 extends AttributeWriter {
    public final NameMapper remapper;

    @Override
    public final void visitFrame(final int n, final int n2, final Object[] array, final int n3, final Object[] array2) {
        // Local entries and stack entries are remapped separately: n2 limits the locals and n3
        // limits the stack.
        super.visitFrame(n, n2, CodeUtil.remapFrameTypes(this, n2, array), n3, CodeUtil.remapFrameTypes(this, n3, array2));
    }

    @Override
    public final void visitMethodInsn(final int n, final String s, final String s2, final String s3) {
        // The two visitMethodInsn overloads split by api level. This four-argument form remaps
        // only below 327680, and at or above that level it passes the call straight to super.
        if (this.api >= 327680) {
            super.visitMethodInsn(n, s, s2, s3);
            return;
        }
        // 185 is the JVM invokeinterface opcode, so the interface flag is derived from the opcode
        // when the caller does not supply one.
        CodeUtil.remapMethodInsn(this, n, s, s2, s3, n == 185);
    }

    @Override
    public final void visitMethodInsn(final int n, final String s, final String s2, final String s3, final boolean b) {
        // Works the opposite way from the four-argument form: below 327680 the call goes to super
        // without remapping.
        if (this.api < 327680) {
            super.visitMethodInsn(n, s, s2, s3, b);
            return;
        }
        CodeUtil.remapMethodInsn(this, n, s, s2, s3, b);
    }

    @Override
    public void visitInvokeDynamicInsn(final String s, final String s2, final MemberRef memberRef, final Object... array) {
        // The remapped bootstrap arguments go into a new array, so the caller's array is not
        // changed; the call-site name s is passed on unchanged.
        final Object[] array2 = new Object[array.length];
        for (int i = 0; i < array.length; ++i) {
            array2[i] = CodeUtil.remapValue(this.remapper, array[i]);
        }
        // The bootstrap handle goes through the same remapValue path as the arguments and is cast
        // back to MemberRef.
        super.visitInvokeDynamicInsn(s, CodeUtil.remapMethodDesc(this.remapper, s2), (MemberRef)CodeUtil.remapValue(this.remapper, memberRef), array2);
    }

    public RemappingVisitor2(final int n, final AttributeWriter attributeWriter, final NameMapper remapper) {
        super(n, attributeWriter);
        this.remapper = remapper;
    }

    @Override
    public final void visitTryCatchBlock(final Node node, final Node node2, final Node node3, final String s) {
        // A null exception type, meaning a handler with no declared type, stays null instead of
        // being passed to mapType.
        super.visitTryCatchBlock(node, node2, node3, (s == null) ? null : CodeUtil.mapType(this.remapper, s));
    }

    @Override
    public final void visitLdcInsn(final Object o) {
        super.visitLdcInsn(CodeUtil.remapValue(this.remapper, o));
    }

    @Override
    public final AbstractVisitor visitLocalVariableAnnotation(final int n, final TypeSignature typeSignature, final Node[] array, final Node[] array2, final int[] array3, final String s, final boolean b) {
        final AbstractVisitor a;
        // Every annotation hook follows this pattern: the descriptor is remapped, a null visitor
        // from downstream is returned as it is so the annotation is skipped, and any other visitor
        // is wrapped so its values are remapped too.
        if ((a = super.visitLocalVariableAnnotation(n, typeSignature, array, array2, array3, CodeUtil.remapDesc(this.remapper, s), b)) == null) {
            return a;
        }
        return new RemappingClassVisitor2(this.api, a, this.remapper);
    }

    @Override
    public final void visitLocalVariable(final String s, final String s2, final String s3, final Node node, final Node node2, final int n) {
        // The variable name is kept, while the descriptor and the signature are remapped; the
        // signature call passes the flag true.
        super.visitLocalVariable(s, CodeUtil.remapDesc(this.remapper, s2), CodeUtil.remapSignature(this.remapper, s3, true), node, node2, n);
    }

    @Override
    public final void visitMultiANewArrayInsn(final String s, final int n) {
        // Only the array descriptor changes, and the dimension count passes through.
        super.visitMultiANewArrayInsn(CodeUtil.remapDesc(this.remapper, s), n);
    }

    @Override
    public final AbstractVisitor visitAnnotationDefault() {
        final AbstractVisitor c;
        if ((c = super.visitAnnotationDefault()) == null) {
            return c;
        }
        return new RemappingClassVisitor2(this.api, c, this.remapper);
    }

    @Override
    public final AbstractVisitor visitInsnAnnotation(final int n, final TypeSignature typeSignature, final String s, final boolean b) {
        final AbstractVisitor b2;
        if ((b2 = super.visitInsnAnnotation(n, typeSignature, CodeUtil.remapDesc(this.remapper, s), b)) == null) {
            return b2;
        }
        return new RemappingClassVisitor2(this.api, b2, this.remapper);
    }

    @Override
    public final AbstractVisitor visitAnnotation(final String s, final boolean b) {
        final AbstractVisitor a;
        if ((a = super.visitAnnotation(CodeUtil.remapDesc(this.remapper, s), b)) == null) {
            return a;
        }
        return new RemappingClassVisitor2(this.api, a, this.remapper);
    }

    @Override
    public final void visitFieldInsn(final int n, final String s, final String s2, final String s3) {
        // mapFieldName receives the original owner s, not the mapped owner, so the field lookup
        // uses the names as they arrive.
        super.visitFieldInsn(n, CodeUtil.mapType(this.remapper, s), this.remapper.mapFieldName(s, s2), CodeUtil.remapDesc(this.remapper, s3));
    }

    @Override
    public final void visitTypeInsn(final int n, final String s) {
        // A type instruction carries an internal name rather than a descriptor, which is why
        // mapType is used instead of remapDesc.
        super.visitTypeInsn(n, CodeUtil.mapType(this.remapper, s));
    }

    @Override
    public final AbstractVisitor visitTypeAnnotation(final int n, final TypeSignature typeSignature, final String s, final boolean b) {
        final AbstractVisitor a;
        if ((a = super.visitTypeAnnotation(n, typeSignature, CodeUtil.remapDesc(this.remapper, s), b)) == null) {
            return a;
        }
        return new RemappingClassVisitor2(this.api, a, this.remapper);
    }

    @Override
    public final AbstractVisitor visitParameterAnnotation(final int n, final String s, final boolean b) {
        final AbstractVisitor a;
        if ((a = super.visitParameterAnnotation(n, CodeUtil.remapDesc(this.remapper, s), b)) == null) {
            return a;
        }
        return new RemappingClassVisitor2(this.api, a, this.remapper);
    }

    public RemappingVisitor2(final AttributeWriter attributeWriter, final NameMapper nameMapper) {
        // Sets the api level to 393216, which is at or above 327680, so the five-argument
        // visitMethodInsn does the remapping.
        this(393216, attributeWriter, nameMapper);
    }

    @Override
    public final AbstractVisitor visitTryCatchAnnotation(final int n, final TypeSignature typeSignature, final String s, final boolean b) {
        final AbstractVisitor c;
        if ((c = super.visitTryCatchAnnotation(n, typeSignature, CodeUtil.remapDesc(this.remapper, s), b)) == null) {
            return c;
        }
        return new RemappingClassVisitor2(this.api, c, this.remapper);
    }
}
