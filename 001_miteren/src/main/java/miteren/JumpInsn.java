package miteren;

import java.util.Map;

/**
 * Jump instruction node: an opcode and its target label.
 */
public final class JumpInsn extends AbstractInsnNode {

    /**
     * The target label. Clone maps it, so a copied jump targets the copied code.
     */
    public ValueTree label;

    public JumpInsn(int opcode, ValueTree label) {
        super(opcode);
        this.label = label;
    }

    @Override
    public final int getType() {
        // Type 7 marks the jump kind.
        return 7;
    }

    @Override
    public final AbstractInsnNode clone(Map map) {
        // The copy keeps the opcode, takes its label through the remapping map, and then
        // receives the common node data of this node.
        return CodeUtil.cloneAnnotations(new JumpInsn(opcode, CodeUtil.lookupClone(label, map)), this);
    }

    @Override
    public final void accept(AttributeWriter aw) {
        // The opcode and operand go out first, and the common node data is written after them.
        aw.visitJumpInsn(opcode, CodeUtil.labelOf(label));
        CodeUtil.acceptAnnotations(this, aw);
    }

}
