package miteren;

import java.util.Map;

/**
 * Instruction node of type 8 that stands for a position in the code; cloning looks it up in the given map.
 */
public final class ValueTree extends AbstractInsnNode {

    public Node label;

    public ValueTree() {
        // -1: no opcode.
        super(-1);
    }

    /**
     * Returns the replacement mapped to this node, or null if pairs has none, so the map must hold
     * every label first.
     */
    public final AbstractInsnNode clone(Map pairs) {
        return (AbstractInsnNode) pairs.get(this);
    }

    public final void accept(AttributeWriter accept) {
        accept.visitLabel(CodeUtil.labelOf(this));
    }

    public final int getType() {
        return 8;
    }
}
