/*
 * Compares an annotation enum value with the current side from ResourceLoader. A mismatch throws a
 * RuntimeException naming the class, and a match passes the value on to the parent.
 */
package miteren;

final class SideOnlyVisitor extends AbstractVisitor
{
	private ClassWriter targetClass;
	
	public SideOnlyVisitor(ClassWriter targetClass, AbstractVisitor parent)
	{
		super(393216, parent);
		this.targetClass = targetClass;
	}
	
	@Override
	public void visitEnum(String name, String descriptor, String value)
	{
		if (!value.equals(ResourceLoader.getSideName()))
		{
			throw new RuntimeException(String.format("Trying to load class %s with @SideOnly(Side.%s) on the wrong side (%s)", ResourceLoader.getMappedName(targetClass), value, ResourceLoader.getSideName()));
		}
		super.visitEnum(name, descriptor, value);
	}
	
}
