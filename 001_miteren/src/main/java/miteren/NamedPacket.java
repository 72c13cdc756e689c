package miteren;

import java.util.Map;

public final class NamedPacket extends AbstractInsnNode
{
	public String name;
	public int payloadValue;
	
	@Override
	public final int getType()
	{
		return 13;
	}

	@Override
	public final void accept(AttributeWriter parent)
	{
		parent.visitMultiANewArrayInsn(name, payloadValue);
		CodeUtil.acceptAnnotations(this, parent);
	}
	
	/**
	 * Creates a new node.
	 * 
	 * @param name the name
	 * @param header the int value stored with the name
	 */
	public NamedPacket(String name, int header)
	{
		// This node always reports type 13.
		super(197);
		this.name = name;
		this.payloadValue = header;
	}
	
	@Override
	public final AbstractInsnNode clone(Map labels)
	{
		// The copy holds the same name and value; CodeUtil.copyInto adds the rest.
		return CodeUtil.cloneAnnotations(new NamedPacket(name, payloadValue), this);
	}
}
