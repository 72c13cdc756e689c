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
    public final AbstractInsnNode copyWith(Map map) {
        // The copy keeps the opcode, takes its value tree through the remapping map, and then
        // receives the common node data of this node.
        return CodeUtil.copyCommon(new ValueAttribute(opcode, CodeUtil.remapValue(value, map)), this);
    }

    @Override
    public final void writeTo(AttributeWriter aw) {
        // The opcode and operand go out first, and the common node data is written after them.
        aw.writeOperand(opcode, CodeUtil.toOperand(value));
        CodeUtil.writeCommon(this, aw);
    }

}
