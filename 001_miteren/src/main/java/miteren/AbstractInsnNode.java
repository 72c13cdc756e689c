/*
 * Base node of a doubly linked instruction list: each node holds an opcode, prev and next links,
 * two type annotation lists and a cached list index that starts at -1.
 */
package miteren;

import java.util.List;
import java.util.Map;

public abstract class AbstractInsnNode
{

    public int opcode;
    public AbstractInsnNode prev;
    public AbstractInsnNode next;
    public List visibleTypeAnnotations;
    public List invisibleTypeAnnotations;
    public int index;

    public abstract void accept(AttributeWriter visitor);

    public abstract int getType();

    public abstract AbstractInsnNode clone(Map map);

    public AbstractInsnNode(int opcode)
    {
        this.opcode = opcode;
        index = -1;
    }
}
