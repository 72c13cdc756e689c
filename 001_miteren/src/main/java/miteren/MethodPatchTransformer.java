/*
 * Patches one method in a single forward pass: it deletes from the node before a matching getfield
 * through the first goto after a matching invokevirtual, then rewrites code at a matching
 * invokestatic and rebuilds frames.
 */
package miteren;

import java.util.ListIterator;

final class MethodPatchTransformer extends BaseTask {
	public MethodPatchTransformer() {}

	@Override
    public final boolean apply(ClassNode classNode, ClassMethodWriter methodNode) {
		ListIterator iterator = new InsnListIterator(methodNode.code, 0);
		// removes the matched instruction sequence, then replaces the code after the final static call
		for (int state = 0; iterator.hasNext();) {
			AbstractInsnNode node = (AbstractInsnNode) iterator.next();
			if (state == 0) {
				if (node.opcode == 0xB4 && Asm.matchesMember((MemberInsn) node,
						"HAv>J@#<D=QZ]+[u0)pb9e@G%h*=C3SSq:(N,[*J", null)) {
					iterator.remove();
					// After remove drops the getfield, previous lands on the node before it, which
					// is removed too.
					iterator.previous();
					iterator.remove();
					state++;
				}
			} else if (state == 1) {
				// Deletes every node up to and including the matching invokevirtual; state 2 then
				// deletes through the next goto.
				iterator.remove();
				if (node.opcode == 0xB6 && Asm.matchesCall((MethodInvokeInsn) node,
						"(vo0N?$@km46b#Gmq!lEjRi7(]ZY9*ZjU!Ye*[0/")) {
					state++;
				}
			} else if (state == 2) {
				iterator.remove();
				//   goto
				if (node.opcode == 0xA7) {
					state++;
				}
			} else if (state == 3) {
				// The first later node of type 14 is deleted, or a type-4 field instruction ends
				// the stage and is kept; other nodes are passed over.
				if (node.getType() == 14) {
					iterator.remove();
					state++;
					continue;
				} else if (node.getType() == 4) {
					state++;
				}
			} else if (node.opcode == 0xB8 && Asm.matchesCall((MethodInvokeInsn) node,
					"dquP1pW1WekuqW><3;+EbtvjI0/2f]*8P_)jq>4N")) {
				// The invokestatic is removed, then the next two nodes are overwritten in place by
				// the replacement call and InsnNode(9).
				iterator.remove();
				iterator.next();
				iterator.set(CodeUtil.staticCall(HookMethods.replacement, "()V"));
				iterator.next();
				iterator.set(new InsnNode(9));
				methodNode.tryCatchBlocks.clear();
				methodNode.attributes = null;
				CodeUtil.applyPatch(methodNode, CodeUtil.buildFrame(methodNode, classNode.outerClass), true);
				flag = true;
				break;
			}
		}
    	
        // Returns true whether or not the pattern matched; only flag records a match.
        return true;
    }
    
}
