/*
 * Finds the first void return (opcode 0xB1) and builds a block that loads this and then every
 * argument. The block calls a static helper that takes those arguments and returns an IModel, then
 * stores the result into field fcp of the outer class. The block is inserted ahead of that return.
 */
package miteren;

import java.util.Iterator;

/**
 * Inserts, before the first RETURN, code that stores an IModel built from the method arguments into the field fcp.
 */
final class ForgeModelTransformer extends BaseTask {
    
    public ForgeModelTransformer() {
    }

    /**
     * Returns false both when no return exists and after injecting. Success is signalled only
     * through the inherited flag, and only the first return gets the code.
     */
    public final boolean apply(ClassNode otype, ClassMethodWriter headType) {
        AbstractInsnNode insn;
        Block2 injected;
        Iterator iterator = new InsnListIterator(headType.code, 0);
        do {
            if (!iterator.hasNext()) {
                return false;
            }
        } while ((insn = (AbstractInsnNode) iterator.next()).opcode != 0xB1);
        // this is pushed first and stays beneath the arguments, so it is the object the final
        // field store writes into.
        CodeUtil.appendInsn(injected = new Block2(), new IntValueNode(0x19, 0));
        // Slot 0 holds this, so the arguments start at slot 1, and a long or double advances n by
        // two. Example: descriptor (IJ)V loads slots 1 and 2, and n ends at 4.
        int n = 1;
        TypeSort[] argTypes;
        int n2 = (argTypes = CodeUtil.getArgumentTypes(headType.owner)).length;
        for (int i = 0; i < n2; i++) {
            TypeSort type = argTypes[i];
            CodeUtil.appendInsn(injected, new IntValueNode(CodeUtil.loadOpcode(CodeUtil.getSort(type)), n));
            n += CodeUtil.sizeOf(type);
        }
        // The helper's descriptor is the method descriptor with its last character, the void
        // return, replaced by the IModel type, so it consumes exactly the loaded arguments.
        CodeUtil.appendInsn(injected, 
            CodeUtil.staticCall(ClassConstants.methodTemplate, headType.owner.substring(0, headType.owner.length() - 1).concat("Lnet/minecraftforge/client/model/IModel;")));
        CodeUtil.appendInsn(injected, 
            new MemberInsn(0xB5, otype.outerClass, "fcp", "Lnet/minecraftforge/client/model/IModel;"));
        CodeUtil.insertBlock(headType.code, insn, injected);
        // lineCount is only ever raised here, to the largest of its old value, access and 2.
        headType.lineCount = Math.max(headType.lineCount, Math.max(headType.access, 2));
        flag = true;
        return false;
    }
}
