/*
 * Adds one field with a fixed name and descriptor to a class node, unless a field with that same
 * name and descriptor is already present. Either way, apply marks the action as applied, so
 * canSkip returns true until reset clears the flag.
 */
package miteren;

import java.util.List;

final class AddFieldAction implements ClassTransformer
{
	private String desc;
	private int access;
	private Object value;
	private boolean applied;
	private String name;
	
	public AddFieldAction(String name, String desc)
	{
		this(name, desc, 1);//public
	}
	
	/**
	 * The byte parameter only selects this overload, which gives protected access (4) instead of
	 * the public access (1) used by the two-argument constructor.
	 */
	public AddFieldAction(String name, String desc, byte dud)
	{
		this(name, desc, 4);//protected
	}
	
	private AddFieldAction(String name, String desc, int access)
	{
		this.name = name;
		this.desc = desc;
		this.access = access;
		this.value = null;
	}
	
	@Override
	public void reset()
	{
		applied = false;
	}
	
	@Override
	public boolean apply(ClassNode cls, ClassMethodWriter writer)
	{
		for (FieldInfo field : (List<FieldInfo>) cls.fields)
		{
			if (field.name.equals(name) && field.descriptor.equals(desc))
			{
				applied = true;
				return false;
			}
		}
		cls.fields.add(new FieldInfo(access, name, desc, null, null, (byte) 0));
		applied = true;
		return false;
	}
	
	@Override
	public boolean canSkip()
	{
		return applied;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder("af ").append(name).append(" ").append(desc).toString();
	}
	
}
