package miteren;

import java.util.Map;

/**
 * Opcode -1 means this node has no instruction of its own; accept emits a line-number entry for
 * line instead.
 */
public final class LineNumberInsn extends AbstractInsnNode {
    private int line;
    private ValueTree start;

    @Override
    public final AbstractInsnNode clone(final Map map) {
        // The start is looked up in map, so the copy points at the mapped counterpart.
        return new LineNumberInsn(this.line, CodeUtil.lookupClone(this.start, map));
    }

    public LineNumberInsn(final int line, final ValueTree start) {
        super(-1);
        this.line = line;
        this.start = start;
    }

    @Override
    public final int getType() {
        // Type 15 marks the line-number kind.
        return 15;
    }

    @Override
    public final void accept(final AttributeWriter attributeWriter) {
        // Unlike instruction nodes, neither accept nor clone passes on annotations.
        attributeWriter.visitLineNumber(this.line, CodeUtil.labelOf(this.start));
    }
}
