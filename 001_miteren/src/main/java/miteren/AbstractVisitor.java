package miteren;

/**
 * Base annotation visitor. Each call is passed to delegate when one is set; calls that return a
 * visitor return null without a delegate.
 */
public abstract class AbstractVisitor
{
	public final int api;
	/**
	 * Public and not final, so the chain can be re-pointed after construction. Each call goes to
	 * whatever delegate holds at that moment.
	 */
	public AbstractVisitor delegate;

	public AbstractVisitor(int api)
	{
		this(api, null);
	}

	public AbstractVisitor(int api, AbstractVisitor delegate)
	{
		// Only these four api values are accepted; any other throws.
		if (api != 393216 && api != 327680 && api != 262144 && api != 17235968) {
			throw new IllegalArgumentException();
		}
		this.api = api;
		this.delegate = delegate;
	}

	public void visit(String name, Object value)
	{
		if (this.delegate != null) this.delegate.visit(name, value);
	}

	public void visitEnum(String name, String desc, String value)
	{
		if (this.delegate != null) this.delegate.visitEnum(name, desc, value);
	}

	/**
	 * Returns the delegate's visitor for the nested annotation, so a chain of visitors stays
	 * linked at every nesting level.
	 */
	public AbstractVisitor visitAnnotation(String name, String desc)
	{
		if (this.delegate != null) return this.delegate.visitAnnotation(name, desc);
		return null;
	}

	public AbstractVisitor visitArray(String name)
	{
		if (this.delegate != null) return this.delegate.visitArray(name);
		return null;
	}

	public void visitEnd()
	{
		if (this.delegate != null) this.delegate.visitEnd();
	}
}
