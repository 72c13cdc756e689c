/*
 * Instruction node for opcode 132 that stores a local variable index and an increment, and replays
 * both to a writer along with its annotations. getType reports 10, and clone builds a node with
 * the same values and passes it, with this one, to CodeUtil.cloneAnnotations.
 */
package miteren;

import java.util.Map;

public final class IincInstruction extends AbstractInsnNode {
  public IincInstruction(int var, int incr) {
    super(132); // iinc
    variableIndex = var;
    increment = incr;
  }

  public final void accept(AttributeWriter av) {
    av.visitIincInsn(variableIndex, increment);
    CodeUtil.acceptAnnotations(this, av);
  }

  public final AbstractInsnNode clone(Map labels) {
    return CodeUtil.cloneAnnotations(new IincInstruction(variableIndex, increment), this);
  }

  public final int getType() {
    return 10;
  }

  public int variableIndex;

  private int increment;
}
