/*
 * Rewrites object creation of one class inside a method into a static factory call. apply walks
 * the instruction list. For each new of the configured class it finds the later invokespecial
 * <init> on the same name and turns it into an invokestatic on the owner and method named by
 * factoryOwner. It then deletes the new instruction and the node after it. count records rewrites
 * since reset, and canSkip reports when count reaches requiredCount.
 */
package miteren;

import java.util.ListIterator;

/**
 * 重定向构造器
 */
final class ConstructorRedirect implements ClassTransformer {

    // 类的名称
    private String className;

    private String descriptor;

    /**
     * Slash-separated owner and method name in one string; apply splits it at the last '/'.
     */
    private String factoryOwner;

    private int count;

    // 应该的数量
    private int requiredCount;

    // 是否保留this
    private boolean passThis;

    public ConstructorRedirect(String className, String factoryOwner) {
        this.className = className;
        this.descriptor = null;
        this.factoryOwner = factoryOwner;
        this.requiredCount = 1;
        this.passThis = true;
    }


    public final void reset() {
        this.count = 0;
    }

    public final String toString() {
        return new StringBuilder(48).append("if ").append(Asm.displayName(this.className)).append(" ").append(Asm.displayName(this.descriptor)).append(" ").append(this.count).append(" ").append(this.requiredCount).toString();
    }

    public final boolean canSkip() {
        return Asm.atLeast(this.count, this.requiredCount);
    }


    public final boolean apply(ClassNode node, ClassMethodWriter method) {
        ListIterator itr = new InsnListIterator(method.code, 0);

        while (itr.hasNext()) {
            AbstractInsnNode insn = (AbstractInsnNode) itr.next();
            // 187: new; a checkcast, instanceof or anewarray of the class is no construction
            if (!(insn instanceof TypeInsn) || insn.opcode != 187) {
                continue;
            }

            TypeInsn newInsn = (TypeInsn) insn;
            String className = newInsn.name;
            // 替换内部引用
            if (this.className.equals(Asm.internalName(className))) {
                // Remembers the TypeInsn position so it and the node after it can be removed
                // once the call is rewritten.
                int marker = itr.previousIndex();
                MethodInvokeInsn initCall;
                // 查找对应的构造器调用
                while (true) {
                    AbstractInsnNode i = (AbstractInsnNode) itr.next();
                    if (i.opcode == 183 && ((MethodInvokeInsn) i).owner.equals(newInsn.name) && ((MethodInvokeInsn) i).methodName.equals("<init>")) {
                        initCall = (MethodInvokeInsn) i;
                        initCall.opcode = 184;
                        // 47 is '/': for example, a/b/Factory/create yields owner a/b/Factory and
                        // method name create.
                        int slash = this.factoryOwner.lastIndexOf(47);
                        initCall.owner = this.factoryOwner.substring(0, slash);
                        initCall.methodName = this.factoryOwner.substring(slash + 1);
                        // Drops the trailing two characters, the )V every constructor descriptor
                        // ends with. It appends the outer class type when passThis is set, then
                        // the created type as the return: (I)V for class Foo becomes
                        // (ILOuter;)LFoo;.
                        initCall.descriptorName = initCall.descriptorName.substring(0, initCall.descriptorName.length() - 2) + (this.passThis ? new StringBuilder(node.outerClass.length() + 2).append("L").append(node.outerClass).append(";").toString() : "") + ")L" + className + ";";
                        if (this.passThis) {
                            // Opcode 25 with operand 0 is aload 0, which supplies the extra
                            // parameter added to the descriptor above.
                            CodeUtil.insert(method.code, initCall, new IntValueNode(25, 0));
                        }
                        // Removes the TypeInsn at marker and the node right after it.
                        ListIterator iterx = new InsnListIterator(method.code, marker);
                        iterx.next();
                        iterx.remove();
                        iterx.next();
                        iterx.remove();
                        ++this.count;
                        break;
                    }

                }

            }
        }

        // Returns false whatever was rewritten; progress is visible only through count.
        return false;
    }

}
