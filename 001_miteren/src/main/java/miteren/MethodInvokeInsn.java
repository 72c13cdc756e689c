/*
 * Method call instruction holding owner, method name, descriptor and interface flag. accept emits
 * visitMethodInsn with all of these and then the annotations, getType reports 5, and clone copies
 * every field and the annotations without using the map.
 */
package miteren;

import java.util.Map;

public final class MethodInvokeInsn extends AbstractInsnNode
{

    public String owner;
    public String methodName;
    public String descriptorName;
    public boolean isInterface;

    @Override
    public void accept(AttributeWriter visitor)
    {
        visitor.visitMethodInsn(opcode, owner, methodName, descriptorName, isInterface);
        CodeUtil.acceptAnnotations(this, visitor);
    }

    @Override
    public int getType()
    {
        return 5;
    }

    public MethodInvokeInsn(int opcode, String owner, String methodName, String descriptorName)
    {
        // The four-argument form sets isInterface only for opcode 185, invokeinterface; an
        // invokestatic or invokespecial on an interface method needs the five-argument form.
        this(opcode, owner, methodName, descriptorName, opcode == 185);
    }

    @Override
    public AbstractInsnNode clone(Map map)
    {
        return CodeUtil.cloneAnnotations(new MethodInvokeInsn(opcode, owner, methodName, descriptorName, isInterface), this);
    }

    public MethodInvokeInsn(int opcode, String owner, String methodName, String descriptorName, boolean isInterface)
    {
        super(opcode);
        this.owner = owner;
        this.methodName = methodName;
        this.descriptorName = descriptorName;
        this.isInterface = isInterface;
    }
}
