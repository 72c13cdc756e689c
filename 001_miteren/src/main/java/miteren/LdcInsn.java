/*
 * Instruction node carrying one constant under opcode 18, ldc, with node type 9. accept passes the
 * constant and then its annotations to a visitor, and clone shares the same constant object.
 */
package miteren;

import java.util.Map;

public final class LdcInsn extends AbstractInsnNode {

    // 操作对象
    public Object constant;

    public LdcInsn(Object constant) {
        super(18);
        this.constant = constant;
    }

    public final void accept(AttributeWriter visitor) {
        visitor.visitLdcInsn(this.constant);
        CodeUtil.acceptAnnotations(this, visitor);
    }

    @Override
    public final int getType() {
        return 9;
    }

    public final AbstractInsnNode clone(Map labels) {
        return CodeUtil.cloneAnnotations(new LdcInsn(this.constant), this);
    }

}
