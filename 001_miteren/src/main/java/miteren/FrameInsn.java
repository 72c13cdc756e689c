package miteren;

import java.util.List;
import java.util.Map;

/**
 * Stack map frame of type 14 (opcode -1). Label entries of local and stack are held as ValueTree.
 */
public final class FrameInsn extends AbstractInsnNode {
	public int type;
	public List local;
	public List stack;

	public FrameInsn(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
		// -1 because a frame is not a real instruction.
		super(-1);
		this.type = type;
		// Only the counted entries belong to the frame; the rest of the arrays is ignored.
		this.local = local == null ? null : CodeUtil.toList(java.util.Arrays.copyOf(local, nLocal));
		// Example: with nStack 2 and a stack array of 5, the frame keeps 2 entries.
		this.stack = stack == null ? null : CodeUtil.toList(java.util.Arrays.copyOf(stack, nStack));
	}

	@Override
	public final int getType() {
		return 14;
	}

	@Override
	public final void accept(AttributeWriter code) {
		// A null list is written with a count of 0.
		code.visitFrame(type, local == null ? 0 : local.size(), CodeUtil.frameValues(local), stack == null ? 0 : stack.size(), CodeUtil.frameValues(stack));
	}

	@Override
	public final AbstractInsnNode clone(Map labels) {
		// Label entries are mapped through labels, so the copy refers to the cloned method's
		// labels and not the originals.
		return new FrameInsn(type, local == null ? 0 : local.size(), CodeUtil.cloneFrameValues(local, labels), stack == null ? 0 : stack.size(), CodeUtil.cloneFrameValues(stack, labels));
	}
}
