package miteren;

import java.util.Map;

public final class MultiANewArrayInsn extends AbstractInsnNode
{
	public String name;
	public int dims;
	
	@Override
	public final int getType()
	{
		// 13 is the node type; 197, passed in the constructor, is the MULTIANEWARRAY opcode.
		return 13;
	}

	@Override
	public final void accept(AttributeWriter parent)
	{
		parent.visitMultiANewArrayInsn(name, dims);
		CodeUtil.acceptAnnotations(this, parent);
	}
	
	/**
	 * Creates a new node.
	 * 
	 * @param name the name
	 * @param dims the number of dimensions
	 */
	public MultiANewArrayInsn(String name, int dims)
	{
		// This node always reports type 13.
		super(197);
		// The operand stack must hold one count for each of dims dimensions.
		this.name = name;
		this.dims = dims;
	}
	
	@Override
	public final AbstractInsnNode clone(Map labels)
	{
		// The copy holds the same name and value; CodeUtil.copyInto adds the rest.
		return CodeUtil.cloneAnnotations(new MultiANewArrayInsn(name, dims), this);
	}
}
