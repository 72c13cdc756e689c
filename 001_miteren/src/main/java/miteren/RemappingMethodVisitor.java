/*
 * Method visitor that rewrites type references in code before forwarding each event to the wrapped
 * AttributeWriter. Class names and descriptors go through CodeUtil.mapClassName and
 * CodeUtil.mapDescriptor, using context.mapper and the class name from context.owner.outerClass.
 * Member names, local variable names and signatures pass through unchanged.
 */
package miteren;

// 负责处理方法重新映射
final class RemappingMethodVisitor extends AttributeWriter {

    // 上下文环境
    private RemappingVisitor context;

    public RemappingMethodVisitor(RemappingVisitor context, AttributeWriter embedded) {
        super(393216, embedded);
        this.context = context;
    }

    /**
     * Only TypeSort constants are remapped; strings, numbers and other constants reach super as
     * given.
     */
    public final void visitLdcInsn(Object constant) {
        Object value = constant;
        if (constant instanceof TypeSort) {
            NamedPatcher mapping = this.context.mapper;
            TypeSort type = (TypeSort) constant;
            String inputOwner = this.context.owner.outerClass;
            TypeSort result = type;
            // Sorts 10 and 9 are remapped through their descriptor; any other TypeSort throws
            // UnsupportedOperationException.
            if (CodeUtil.getSort(type) == 10 || CodeUtil.getSort(result) == 9) {
                String output = CodeUtil.getDescriptor(type);
                String remapped;
                // Reference equality: when mapDescriptor hands back the same string, the original
                // TypeSort is kept. Otherwise a new one is built from the remapped descriptor
                // through ASM's Type.getType.
                if ((remapped = CodeUtil.mapDescriptor(mapping, output, inputOwner)) == output) {
                    value = type;
                } else {
                    value = CodeUtil.toTypeSort(org.objectweb.asm.Type.getType(remapped));
                }
            } else {
                throw new UnsupportedOperationException("not implemented");
            }
        }

        super.visitLdcInsn(value);
    }

    public final void visitLocalVariable(String name, String descriptor, String signature, Node start, Node end, int index) {
        String remappedDescriptor = CodeUtil.mapDescriptor(this.context.mapper, descriptor, this.context.owner.outerClass);
        String localSignature = signature;
        String localName = name;
        super.visitLocalVariable(localName, remappedDescriptor, localSignature, start, end, index);
    }

    public final void visitTryCatchBlock(Node start, Node end, Node handler, String type) {
        // A null type is forwarded as null rather than mapped.
        super.visitTryCatchBlock(start, end, handler, type != null ? CodeUtil.mapClassName(this.context.mapper, type, this.context.owner.outerClass) : null);
    }

    public final void visitTypeInsn(int insn, String type) {
        super.visitTypeInsn(insn, CodeUtil.mapClassName(this.context.mapper, type, this.context.owner.outerClass));
    }

    public final void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
        super.visitFieldInsn(opcode, CodeUtil.mapClassName(this.context.mapper, owner, this.context.owner.outerClass), name, CodeUtil.mapDescriptor(this.context.mapper, descriptor, this.context.owner.outerClass));
    }

    /**
     * The fourth argument, mappedName, is remapped as a descriptor; member, the method name, is
     * forwarded as is.
     */
    public final void visitMethodInsn(int opcode, String owner, String member, String mappedName, boolean flag) {
        super.visitMethodInsn(opcode, CodeUtil.mapClassName(this.context.mapper, owner, this.context.owner.outerClass), member, CodeUtil.mapDescriptor(this.context.mapper, mappedName, this.context.owner.outerClass), flag);
    }

    public final void visitMultiANewArrayInsn(String descriptor, int dimensions) {
        // The array type descriptor is remapped; the dimension count passes through.
        super.visitMultiANewArrayInsn(CodeUtil.mapDescriptor(this.context.mapper, descriptor, this.context.owner.outerClass), dimensions);
    }

    public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String descriptor, boolean visible) {
        return super.visitTypeAnnotation(typeRef, typePath, CodeUtil.mapDescriptor(this.context.mapper, descriptor, this.context.owner.outerClass), visible);
    }

    public final void visitFrame(int type, int localCount, Object[] locals, int stackCount, Object[] stack) {
        // Both the locals and the stack arrays are remapped, since frame entries can name classes.
        super.visitFrame(type, localCount, Asm.remapFrameArray(this.context.mapper, locals, this.context.owner.outerClass), stackCount, Asm.remapFrameArray(this.context.mapper, stack, this.context.owner.outerClass));
    }
}
