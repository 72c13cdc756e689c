/*
 * Rewrites one method's bytecode in a single forward scan. At the first PUTFIELD matching each of
 * four member keys, it inserts an LDC of a small float and an FSUB or FADD just before the store.
 * This nudges the stored float down for the first two fields and up for the last two. The
 * inherited flag records whether all four stores were found.
 */
package miteren;

import java.util.ListIterator;

/*
 * Before each of four matched PUTFIELD instructions, subtracts (first two)
 * or adds (last two) a float epsilon to the stored value.
 */
final class FloatConstantInserter extends BaseTask {

    @Override
    public final boolean apply(ClassNode owner, ClassMethodWriter method) {
        // The float spacing at 1.0, 2^-23.
        Float epsilon = 1.1920929e-07F;
        boolean subtracted1 = false, subtracted2 = false, added3 = false, added4 = false;
        ListIterator<AbstractInsnNode> i = new InsnListIterator(method.code, 0);

        while (i.hasNext()) {
            AbstractInsnNode insn = i.next();

            if (insn.opcode == 181) { // PUTFIELD
                MemberInsn ref = (MemberInsn) insn;

                if (!subtracted1 && Asm.matchesMember(ref, "TR-,tPQcVIi40vQ]lmC&aU$[!:)M)uG=6DgMCF9G", null)) {
                    // Stepping back puts the cursor before the PUTFIELD, so the constant and the
                    // subtraction go between the computed value and the store. next() then moves
                    // past the PUTFIELD again.
                    i.previous();
                    i.add(new LdcInsn(epsilon));
                    i.add(new InsnNode(102)); // FSUB
                    i.next();
                    subtracted1 = true;
                    continue;
                }

                if (!subtracted2 && Asm.matchesMember(ref, "L3nOJsqNqVID/1#>5XTD=_P[uZcuLX<gL[#K5b6$", null)) {
                    i.previous();
                    i.add(new LdcInsn(epsilon));
                    i.add(new InsnNode(102)); // FSUB
                    i.next();
                    subtracted2 = true;
                    continue;
                }

                // Same insertion as above, but FADD raises the stored value instead of lowering
                // it.
                if (!added3 && Asm.matchesMember(ref, "H!HgwkdM89LPbbY[J1bhct2)dLEXP+#D:FESg^a*", null)) {
                    i.previous();
                    i.add(new LdcInsn(epsilon));
                    i.add(new InsnNode(98)); // FADD
                    i.next();
                    added3 = true;
                    continue;
                }
                if (!added4 && Asm.matchesMember(ref, "-s^@(+J;H:=)TQ9)W%3G^LV_u=QBIo')wKtAGmPI", null)) {
                    i.previous();
                    i.add(new LdcInsn(epsilon));
                    i.add(new InsnNode(98)); // FADD
                    i.next();
                    added4 = true;
                    continue;
                }
            }
        }

        // Each key is rewritten at most once, at its first match; flag is true only if all four
        // were found.
        this.flag = subtracted1 && subtracted2 && added3 && added4;

        return false;
    }

    public FloatConstantInserter() {}
}
