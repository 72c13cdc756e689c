/*
 * Represents one invokedynamic instruction as a tree node and replays its call-site name,
 * descriptor, bootstrap reference and bootstrap arguments to an AttributeWriter.
 */
package miteren;

import java.util.Map;

public final class InvokeDynamicInsn extends AbstractInsnNode {
    public String descriptor;
    private MemberRef bootstrap;
    private Object[] bootstrapArgs;
    private String name;

    @Override
    public final void accept(final AttributeWriter attributeWriter) {
        attributeWriter.visitInvokeDynamicInsn(this.name, this.descriptor, this.bootstrap, this.bootstrapArgs);
        CodeUtil.acceptAnnotations(this, attributeWriter);
    }

    public InvokeDynamicInsn(final String name, final String descriptor, final MemberRef bootstrap, final Object... bootstrapArgs) {
        // 186 is the JVM invokedynamic opcode, and it is the same for every node of this class.
        super(186);
        this.name = name;
        this.descriptor = descriptor;
        this.bootstrap = bootstrap;
        this.bootstrapArgs = bootstrapArgs;
    }

    @Override
    public final int getType() {
        return 6;
    }

    @Override
    public final AbstractInsnNode clone(final Map map) {
        // The bootstrapArgs array goes through varargs as it is, so the copy and the original
        // share one array, and the label map is not used.
        return CodeUtil.cloneAnnotations(new InvokeDynamicInsn(this.name, this.descriptor, this.bootstrap, this.bootstrapArgs), this);
    }
}
