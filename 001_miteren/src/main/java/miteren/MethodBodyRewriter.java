/*
 * Rewrites one method body with a state machine over its instructions. It finds an invokevirtual
 * matching one call pattern, backs up to the nearest earlier type-7 node and deletes from there.
 * It keeps a stretch of code, retargets a later matching call to ClassConstants.redirectMethod
 * with an extra leading boolean parameter, then deletes up to a third matching call. After that
 * only types 8, 14 and 15 may follow: type 14 nodes are removed, and anything else sets flag and
 * ends the scan.
 */
package miteren;

import java.util.Iterator;
import java.util.ListIterator;

final class MethodBodyRewriter extends BaseTask {

    public MethodBodyRewriter() {
    }

    public final boolean apply(ClassNode owner, ClassMethodWriter method) {
        int state = 0;
        ListIterator itr = new InsnListIterator(method.code, 0);

        while (itr.hasNext()) {
            AbstractInsnNode insn = (AbstractInsnNode) itr.next();
            boolean remove = false;
            MethodInvokeInsn call;
            if (state == 0) {
                if (insn.opcode != 182 || !Asm.matchesCall(call = (MethodInvokeInsn) insn, "L%6[6j(w/v:q:<<u5mH?^A%B*&F5(brCQs3*TQ<t")) {
                    continue;
                }

                // previous steps back over the matched call, then the loop walks further back to a
                // type-7 node. The following next() returns that node, so state 1 deletes it
                // first.
                itr.previous();

                while (((AbstractInsnNode) itr.previous()).getType() != 7) {
                    ;
                }

                ++state;
            } else if (state == 1) {
                itr.remove();
                remove = true;
                // The matching call itself is removed too before moving to the next state.
                if (insn.getType() == 5 && Asm.matchesCall(call = (MethodInvokeInsn) insn, "nlsaHK,2ajIKca4'Y^gPoWtkAf-9lJ7cf)U6F4Bd")) {
                    ++state;
                }
            } else if (state == 2) {
                // An opcode 25 (aload) node ends the deletion and is kept.
                if (insn.opcode == 25) {
                    ++state;
                } else {
                    itr.remove();
                    remove = true;
                }
            } else if (state == 3) {
                if (insn.getType() == 5 && Asm.matchesCall(call = (MethodInvokeInsn) insn, "nlsaHK,2ajIKca4'Y^gPoWtkAf-9lJ7cf)U6F4Bd")) {
                    int pos = ClassConstants.redirectMethod.lastIndexOf(47);
                    Asm.setCallTarget(call, ClassConstants.redirectMethod.substring(0, pos), ClassConstants.redirectMethod.substring(pos + 1));
                    // Prepends Z to the parameter list: (I)V becomes (ZI)V.
                    call.descriptorName = new StringBuilder(call.descriptorName.length() + 1).append("(Z").append(call.descriptorName.substring(1)).toString();
                    ++state;
                }
            } else if (state == 4) {
                itr.remove();
                remove = true;
                if (insn.getType() == 5 && Asm.matchesCall(call = (MethodInvokeInsn) insn, "60LtvAIloETvRN^SY)YR$!'AWJT'J:Cve!^aOLr;")) {
                    ++state;
                }
            } else if (insn.getType() == 14) {
                itr.remove();
            } else {
                // 只允许类型8和15的指令，遇到其他指令则标记并中止
                if (insn.getType() != 8 && insn.getType() != 15) {
                    this.flag = true;
                    break;
                }
            }

            // A deleted type-8 node may bound a try-catch entry, so entries that start or end
            // there are dropped with it.
            if (remove && insn.getType() == 8 && method.tryCatchBlocks != null) {
                Iterator handlerIterator = method.tryCatchBlocks.iterator();

                while (handlerIterator.hasNext()) {
                    HandlerInfo handler = (HandlerInfo) handlerIterator.next();
                    if (handler.start == insn || handler.end == insn) {
                        handlerIterator.remove();
                    }
                }
            }
        }

        return false;
    }
}
