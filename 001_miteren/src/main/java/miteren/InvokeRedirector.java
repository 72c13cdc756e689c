package miteren;

import java.util.Iterator;

/*
 * After the first ALOAD, removes instructions up to the first INVOKEVIRTUAL
 * on the matched owner and turns that call into an INVOKESTATIC of
 * ClassConstants.internalName.
 */
final class InvokeRedirector extends BaseTask {

    @Override
    public final boolean apply(ClassNode owner, ClassMethodWriter method) {
        boolean sawLoadThis = false;

        Iterator<AbstractInsnNode> i = new InsnListIterator(method.code, 0);
        while (i.hasNext()) {
            AbstractInsnNode insn = i.next();

            if (!sawLoadThis) {
                // Nothing is changed until the first ALOAD has been seen.
                if (insn.opcode == 25) { // ALOAD
                    sawLoadThis = true;
                }
                continue;
            }

            MethodInvokeInsn invoke;
            if (insn.opcode != 182 /* INVOKEVIRTUAL */ || !Asm.internalName(
                    (invoke = (MethodInvokeInsn) insn).owner).equals("g&[^u#n2t03RaYSC=TntjfbDVbN1JW`3MV!Dt^7.")) {
                // Every instruction between the first ALOAD and the matching call is removed. If
                // no call matches, everything after the ALOAD is removed and flag stays unchanged.
                i.remove();
                continue;
            }

            invoke.opcode = 184; // INVOKESTATIC

            int lastSlash = ClassConstants.internalName.lastIndexOf('/');
            // Splits at the last slash, so "p/Q/run" gives owner "p/Q" and name "run".
            invoke.owner = ClassConstants.internalName.substring(0, lastSlash);
            invoke.methodName = ClassConstants.internalName.substring(lastSlash + 1);

            // Keep the descriptor up to the first object parameter and from
            // the closing parenthesis on.
            invoke.descriptorName = invoke.descriptorName.substring(0, invoke.descriptorName.indexOf(';') + 1).concat(
                    invoke.descriptorName.substring(invoke.descriptorName.lastIndexOf(')')));
            flag = true;
            break;
        }

        return false;
    }

    public InvokeRedirector() {}
}
