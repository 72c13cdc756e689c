/*
 * Rewrites accesses to field_177238_c of type ImmutableTable as instructions pass to the delegate.
 * A GETFIELD becomes a getter call, a PUTFIELD becomes POP2, and each rewrite sets patched on the
 * transformer.
 */
package miteren;

final class MethodRedirectVisitor extends AttributeWriter
{
	private LockedClassTransformer transformer;
	private static boolean assertionsDisabled = !LockedClassTransformer.class.desiredAssertionStatus();
	
	public MethodRedirectVisitor(LockedClassTransformer transformer)
	{
		super(393216);
		this.transformer = transformer;
	}
	
	@Override
	public void visitFieldInsn(int opcode, String owner, String name, String description)
	{
		if      (name.equals ("field_177238_c") && description.equals("Lcom/google/common/collect/ImmutableTable;"))
		{
			if      (opcode == 181)//PUTFIELD: drop the owner and the value instead of storing
			{
				super.visitInsn(88);//POP2
			}
			else if (!assertionsDisabled && opcode != 180) throw new AssertionError();//only GETFIELD is expected here
			else
			{
				// The descriptor "()" plus the field type gives a no-argument getter returning
				// that type, so the stack goes from owner to value just as GETFIELD would leave
				// it.
				super.visitMethodInsn(182, owner, "getPropertyValueTable", "()".concat(description), false);//INVOKEVIRTUAL
			}
			transformer.patched = true;
		}
		else
		{
			super.visitFieldInsn(opcode, owner, name, description);
		}
	}
	
	@Override
	public void visitEnd()
	{
		super.visitEnd();
		delegate = null;
	}
	
}
