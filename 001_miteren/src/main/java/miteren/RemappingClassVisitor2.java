/*
 * Annotation visitor that forwards each event to its parent after remapping descriptors and values
 * through the NameMapper via CodeUtil. Nested arrays and annotations get the returned visitor
 * wrapped in a new remapping visitor, so remapping reaches every nesting level.
 */
package miteren;

public final class RemappingClassVisitor2 extends AbstractVisitor
{
	private NameMapper remapper;
	
	public RemappingClassVisitor2(int version, AbstractVisitor parent, NameMapper remapper)
	{
		super(version, parent);
		this.remapper = remapper;
	}
	
	@Override
	public AbstractVisitor visitArray(String name)
	{
		AbstractVisitor result = super.visitArray(name);
		if (result == null) return null;
		
		// When the parent hands back this visitor's own delegate, this visitor already wraps it,
		// so it is reused rather than wrapped again.
		if (result == delegate) return this;
		
		return new RemappingClassVisitor2(api, result, remapper);
	}
	
	@Override
	public AbstractVisitor visitAnnotation(String name, String desc)
	{
		AbstractVisitor result = super.visitAnnotation(name, CodeUtil.remapDesc(remapper, desc));
		
		if (result == null) return null;
		
		if (result == delegate) return this;
		
		return new RemappingClassVisitor2(api, result, remapper);
	}
	
	@Override
	public void visit(String name, Object value)
	{
		super.visit(name, CodeUtil.remapValue(remapper, value));
	}
	
	@Override
	public void visitEnum(String name, String desc, String value)
	{
		super.visitEnum(name, CodeUtil.remapDesc(remapper, desc), value);
	}
	
}
