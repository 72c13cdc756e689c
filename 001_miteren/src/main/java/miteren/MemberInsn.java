/*
 * Instruction node for a field access that holds owner, name and descriptor; clone copies these
 * plus annotations, and accept replays the node as visitFieldInsn followed by its annotations.
 */
package miteren;

import java.util.Map;

public final class MemberInsn extends AbstractInsnNode {
	public String owner;
	public String name;
	public String desc;

	@Override
	public final int getType() {
		// Type code 4; MethodPatchTransformer checks for this value to spot field instructions.
		return 4;
	}
	
	@Override
	public final AbstractInsnNode clone(Map labels) {
		return CodeUtil.cloneAnnotations(new MemberInsn(opcode, owner, name, desc), this);
	}
	
	@Override
	public final void accept(AttributeWriter code) {
		code.visitFieldInsn(opcode, owner, name, desc);
		CodeUtil.acceptAnnotations(this, code);
	}

	public MemberInsn(int opcode, String owner, String name, String desc) {
		super(opcode);
		this.owner = owner;
		this.name = name;
		this.desc = desc;
	}
}
