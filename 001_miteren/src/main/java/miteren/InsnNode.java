/*
 * Instruction without operands: accept emits visitInsn with the opcode and then its annotations,
 * getType reports 0, and clone copies opcode and annotations without using the map.
 */
package miteren;

import java.util.Map;

public final class InsnNode extends AbstractInsnNode
{

    @Override
    public void accept(AttributeWriter visitor)
    {
        visitor.visitInsn(opcode);
        CodeUtil.acceptAnnotations(this, visitor);
    }

    @Override
    public int getType()
    {
        return 0;
    }

    @Override
    public AbstractInsnNode clone(Map map)
    {
        return CodeUtil.cloneAnnotations(new InsnNode(opcode), this);
    }

    public InsnNode(int opcode)
    {
        super(opcode);
    }
}
