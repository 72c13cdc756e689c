package miteren;

final class SideOnlyVisitor extends AbstractVisitor
{
	private ClassInfo targetClass;
	
	public SideOnlyVisitor(ClassInfo targetClass, AbstractVisitor parent)
	{
		super(393216, parent);
		this.targetClass = targetClass;
	}
	
	@Override
	public void visitEnum(String name, String descriptor, String value)
	{
		// Any enum value other than the current side stops the class from loading by throwing.
		if (!value.equals(ResourceLoader.currentSide()))
		{
			throw new RuntimeException(String.format("Trying to load class %s with @SideOnly(Side.%s) on the wrong side (%s)", ResourceLoader.className(targetClass), value, ResourceLoader.currentSide()));
		}
		super.visitEnum(name, descriptor, value);
	}
	
}
