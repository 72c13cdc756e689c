package miteren;

import java.util.Map;

/**
 * Instruction node holding a value tree
 */
public final class ValueAttribute extends AbstractInsnNode {

    public ValueTree value;

    public ValueAttribute(int opcode, ValueTree value) {
        super(opcode);
        this.value = value;
    }

    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final AbstractInsnNode clone(Map map) {
        // The copy keeps the opcode, takes its value tree through the remapping map, and then
        // receives the common node data of this node.
        return CodeUtil.cloneAnnotations(new ValueAttribute(opcode, CodeUtil.lookupClone(value, map)), this);
    }

    @Override
    public final void accept(AttributeWriter aw) {
        // The opcode and operand go out first, and the common node data is written after them.
        aw.visitJumpInsn(opcode, CodeUtil.labelOf(value));
        CodeUtil.acceptAnnotations(this, aw);
    }

}
