package miteren;

// 负责处理方法重新映射
final class RemappingMethodVisitor extends MethodVisitorBase {

    // 上下文环境
    private RemappingVisitor context;

    public RemappingMethodVisitor(RemappingVisitor context, MethodVisitorBase embedded) {
        super(393216, embedded);
        this.context = context;
    }

    /**
     * Only TypeSort constants are rewritten; every other constant passes through unchanged.
     */
    public final void visitLdc(Object constant) {
        Object value = constant;
        if (constant instanceof TypeSort) {
            NamedPatcher mapping = this.context.mapper;
            TypeSort type = (TypeSort) constant;
            String inputOwner = this.context.owner.internalName;
            TypeSort result = type;
            if (Asm.sortOf(type) == 10 || Asm.sortOf(result) == 9) {
                String output = Asm.descriptorOf(type);
                String remapped;
                // Reference comparison: when the same string object comes back, the original
                // TypeSort is reused instead of building a new one.
                if ((remapped = Asm.remapDescriptor(mapping, output, inputOwner)) == output) {
                    value = type;
                } else {
                    value = Asm.typeFromDescriptor(remapped);
                }
            } else {
                throw new UnsupportedOperationException("not implemented");
            }
        }

        super.visitLdc(value);
    }

    /**
     * Only the descriptor is remapped; name and generic signature pass through as is.
     */
    public final void visitLocalVariable(String name, String descriptor, String signature, LabelRef start, LabelRef end, int index) {
        String remappedDescriptor = Asm.remapDescriptor(this.context.mapper, descriptor, this.context.owner.internalName);
        String localSignature = signature;
        String localName = name;
        super.visitLocalVariable(localName, remappedDescriptor, localSignature, start, end, index);
    }

    /**
     * A null type means a catch-any handler and must stay null, so it is not remapped.
     */
    public final void visitTryCatchBlock(LabelRef start, LabelRef end, LabelRef handler, String type) {
        super.visitTryCatchBlock(start, end, handler, type != null ? Asm.remapInternalName(this.context.mapper, type, this.context.owner.internalName) : null);
    }

    public final void visitTypeInsn(int insn, String type) {
        super.visitTypeInsn(insn, Asm.remapInternalName(this.context.mapper, type, this.context.owner.internalName));
    }

    /**
     * Owner and descriptor are remapped; the field name is left unchanged.
     */
    public final void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
        super.visitFieldInsn(opcode, Asm.remapInternalName(this.context.mapper, owner, this.context.owner.internalName), name, Asm.remapDescriptor(this.context.mapper, descriptor, this.context.owner.internalName));
    }

    /**
     * The fourth argument goes through remapDescriptor; the member name passes unchanged.
     */
    public final void visitMethodInsn(int opcode, String owner, String member, String mappedName, boolean flag) {
        super.visitMethodInsn(opcode, Asm.remapInternalName(this.context.mapper, owner, this.context.owner.internalName), member, Asm.remapDescriptor(this.context.mapper, mappedName, this.context.owner.internalName), flag);
    }

    public final void visitMultiANewArrayInsn(String descriptor, int dimensions) {
        super.visitMultiANewArrayInsn(Asm.remapDescriptor(this.context.mapper, descriptor, this.context.owner.internalName), dimensions);
    }

    public final TypeAnnotationResult visitTypeAnnotation(int typeRef, FieldRef typePath, String descriptor, boolean visible) {
        return super.visitTypeAnnotation(typeRef, typePath, Asm.remapDescriptor(this.context.mapper, descriptor, this.context.owner.internalName), visible);
    }

    /**
     * Both locals and stack arrays are remapped; their counts are passed unchanged.
     */
    public final void visitFrame(int type, int localCount, Object[] locals, int stackCount, Object[] stack) {
        super.visitFrame(type, localCount, Asm.remapFrameArray(this.context.mapper, locals, this.context.owner.internalName), stackCount, Asm.remapFrameArray(this.context.mapper, stack, this.context.owner.internalName));
    }
}
