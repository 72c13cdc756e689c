package miteren;

import java.util.Map;

public final class IntValueNode extends AbstractInsnNode {
    public int value;

    public IntValueNode(final int n, final int value) {
        super(n);
        this.value = value;
    }

    @Override
    public final void accept(final AttributeWriter attributeWriter) {
        // The int operand goes out with visitVarInsn, followed by any annotations attached to this
        // node.
        attributeWriter.visitVarInsn(this.opcode, this.value);
        CodeUtil.acceptAnnotations(this, attributeWriter);
    }

    @Override
    public final AbstractInsnNode clone(final Map map) {
        // map is not used, because an int operand needs no remapping.
        return CodeUtil.cloneAnnotations(new IntValueNode(this.opcode, this.value), this);
    }

    @Override
    public final int getType() {
        return 2;
    }
}
