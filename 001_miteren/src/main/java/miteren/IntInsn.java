/*
 * Holds one instruction with a single int operand, writes it with its annotations to a writer, and
 * copies itself.
 */
package miteren;

import java.util.Map;

/**
 * Instruction node of type 1 with one int operand (BIPUSH, SIPUSH, NEWARRAY).
 */
public final class IntInsn extends AbstractInsnNode {
	public int operand;

	public IntInsn(int opcode, int operand) {
		super(opcode);
		this.operand = operand;
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final void accept(AttributeWriter code) {
		code.visitIntInsn(opcode, operand);
		CodeUtil.acceptAnnotations(this, code);
	}

	@Override
	public final AbstractInsnNode clone(Map labels) {
		// The labels map goes unused because the node refers to no label, so the copy takes the
		// opcode and operand as they are.
		return CodeUtil.cloneAnnotations(new IntInsn(opcode, operand), this);
	}
}
