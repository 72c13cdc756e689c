/*
 * Instruction node with type code 3 that carries one name; clone ignores the label map and copies
 * opcode, name and annotations, and accept emits visitTypeInsn followed by annotations.
 */
package miteren;

import java.util.Map;

public final class TypeInsn extends AbstractInsnNode {
	public String name;

	@Override
	public final int getType() {
		return 3;
	}
	
	@Override
	public final AbstractInsnNode clone(Map labels) {
		return CodeUtil.cloneAnnotations(new TypeInsn(opcode, name), this);
	}
	
	@Override
	public final void accept(AttributeWriter code) {
		code.visitTypeInsn(opcode, name);
		CodeUtil.acceptAnnotations(this, code);
	}

	public TypeInsn(int opcode, String name) {
		super(opcode);
		this.name = name;
	}
}
