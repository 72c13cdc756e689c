package miteren;

import java.util.Map;

/**
 * Opcode -1 means this node has no instruction of its own; accept emits a line-number entry for
 * slot instead.
 */
public final class HandleNode extends AbstractInsnNode {
    private int slot;
    private ValueTree constant;

    @Override
    public final AbstractInsnNode clone(final Map map) {
        // The constant is looked up in map, so the copy points at the mapped counterpart.
        return new HandleNode(this.slot, CodeUtil.lookupClone(this.constant, map));
    }

    public HandleNode(final int slot, final ValueTree constant) {
        super(-1);
        this.slot = slot;
        this.constant = constant;
    }

    @Override
    public final int getType() {
        return 15;
    }

    @Override
    public final void accept(final AttributeWriter attributeWriter) {
        attributeWriter.visitLineNumber(this.slot, CodeUtil.labelOf(this.constant));
    }
}
