/*
 * Forwards every method-visiting event to a chained delegate of the same kind, so a subclass can
 * override just the events it changes and pass the rest on. With no delegate, void events are
 * dropped and annotation events return null, which tells the caller there is no visitor for that
 * annotation's content. The api level fixed at construction decides how the two visitMethodInsn
 * forms meet: at 327680 and above the four-argument form turns into the five-argument one, and
 * below it the reverse happens.
 */
package miteren;

/**
 * Base method visitor. Each call is passed to delegate when one is set; calls that return a
 * visitor return null without a delegate.
 */
public abstract class AttributeWriter
{
	/**
	 * Fixed at construction and checked against the four accepted values; visitMethodInsn reads it
	 * to choose which form carries a method call.
	 */
	public final int api;
	/**
	 * Public and not final, so the chain can be relinked after construction; each forwarding
	 * method reads it at the moment of the call.
	 */
	public AttributeWriter delegate;

	public AttributeWriter(int api)
	{
		this(api, null);
	}

	public AttributeWriter(int api, AttributeWriter delegate)
	{
		// Any other api value is rejected before a visitor exists, and the methods here only ever
		// compare api with 327680.
		if (api != 393216 && api != 327680 && api != 262144 && api != 17235968) {
			throw new IllegalArgumentException();
		}
		this.api = api;
		this.delegate = delegate;
	}

	public void visitParameter(String name, int access)
	{
		if (this.delegate != null) this.delegate.visitParameter(name, access);
	}

	public AbstractVisitor visitAnnotationDefault()
	{
		if (this.delegate != null) return this.delegate.visitAnnotationDefault();
		return null;
	}

	public AbstractVisitor visitAnnotation(String desc, boolean visible)
	{
		if (this.delegate != null) return this.delegate.visitAnnotation(desc, visible);
		return null;
	}

	public AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		if (this.delegate != null) return this.delegate.visitTypeAnnotation(typeRef, typePath, desc, visible);
		return null;
	}

	public void visitAnnotableParameterCount(int count, boolean visible)
	{
		if (this.delegate != null) this.delegate.visitAnnotableParameterCount(count, visible);
	}

	public AbstractVisitor visitParameterAnnotation(int parameter, String desc, boolean visible)
	{
		if (this.delegate != null) return this.delegate.visitParameterAnnotation(parameter, desc, visible);
		return null;
	}

	public void visitAttribute(NameNode attribute)
	{
		if (this.delegate != null) this.delegate.visitAttribute(attribute);
	}

	public void visitCode()
	{
		if (this.delegate != null) this.delegate.visitCode();
	}

	public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack)
	{
		if (this.delegate != null) this.delegate.visitFrame(type, nLocal, local, nStack, stack);
	}

	public void visitInsn(int opcode)
	{
		if (this.delegate != null) this.delegate.visitInsn(opcode);
	}

	public void visitIntInsn(int opcode, int operand)
	{
		if (this.delegate != null) this.delegate.visitIntInsn(opcode, operand);
	}

	public void visitVarInsn(int opcode, int var)
	{
		if (this.delegate != null) this.delegate.visitVarInsn(opcode, var);
	}

	public void visitTypeInsn(int opcode, String type)
	{
		if (this.delegate != null) this.delegate.visitTypeInsn(opcode, type);
	}

	public void visitFieldInsn(int opcode, String owner, String name, String desc)
	{
		if (this.delegate != null) this.delegate.visitFieldInsn(opcode, owner, name, desc);
	}

	/**
	 * The four-argument form; from api 327680 on it is turned into the five-argument call.
	 */
	public void visitMethodInsn(int opcode, String owner, String name, String desc)
	{
		// This calls the five-argument form through virtual dispatch, so a subclass that overrides
		// only that form also sees calls made in the old form. itf is derived as true only for
		// opcode 185, the JVM's invokeinterface, so a static or special call on an interface
		// cannot be expressed through this form.
		if (this.api >= 327680) {
			visitMethodInsn(opcode, owner, name, desc, opcode == 185);
			return;
		}
		// Reached only below api 327680, where the delegate takes the four-argument form as it is.
		if (this.delegate != null) this.delegate.visitMethodInsn(opcode, owner, name, desc);
	}

	public void visitMethodInsn(int opcode, String owner, String name, String desc, boolean itf)
	{
		// Below api 327680 only the four-argument form exists, and it cannot name an interface
		// owner for a non-interface call.
		if (this.api < 327680) {
			// For example, opcode 185 with itf true, or 182 with itf false, passes and goes on to
			// the four-argument form; 184 with itf true throws, because the four-argument form
			// would lose the flag.
			if (itf != (opcode == 185)) {
				throw new IllegalArgumentException("INVOKESPECIAL/STATIC on interfaces requires ASM 5");
			}
			// The two forms cannot call each other in a loop: this branch runs only below 327680,
			// and at that level the four-argument form forwards to the delegate instead of calling
			// back.
			visitMethodInsn(opcode, owner, name, desc);
			return;
		}
		// At 327680 and above the flag is passed on without any check.
		if (this.delegate != null) this.delegate.visitMethodInsn(opcode, owner, name, desc, itf);
	}

	public void visitInvokeDynamicInsn(String name, String desc, MemberRef bsm, Object... bsmArgs)
	{
		// bsmArgs arrives as one array and is handed on as that same array rather than being
		// spread out again.
		if (this.delegate != null) this.delegate.visitInvokeDynamicInsn(name, desc, bsm, bsmArgs);
	}

	public void visitJumpInsn(int opcode, Node label)
	{
		if (this.delegate != null) this.delegate.visitJumpInsn(opcode, label);
	}

	public void visitLabel(Node label)
	{
		if (this.delegate != null) this.delegate.visitLabel(label);
	}

	public void visitLdcInsn(Object value)
	{
		if (this.delegate != null) this.delegate.visitLdcInsn(value);
	}

	public void visitIincInsn(int var, int increment)
	{
		if (this.delegate != null) this.delegate.visitIincInsn(var, increment);
	}

	public void visitTableSwitchInsn(int min, int max, Node dflt, Node... labels)
	{
		if (this.delegate != null) this.delegate.visitTableSwitchInsn(min, max, dflt, labels);
	}

	public void visitLookupSwitchInsn(Node dflt, int[] keys, Node[] labels)
	{
		if (this.delegate != null) this.delegate.visitLookupSwitchInsn(dflt, keys, labels);
	}

	public void visitMultiANewArrayInsn(String desc, int dims)
	{
		if (this.delegate != null) this.delegate.visitMultiANewArrayInsn(desc, dims);
	}

	public AbstractVisitor visitInsnAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		if (this.delegate != null) return this.delegate.visitInsnAnnotation(typeRef, typePath, desc, visible);
		return null;
	}

	public void visitTryCatchBlock(Node start, Node end, Node handler, String type)
	{
		if (this.delegate != null) this.delegate.visitTryCatchBlock(start, end, handler, type);
	}

	public AbstractVisitor visitTryCatchAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		if (this.delegate != null) return this.delegate.visitTryCatchAnnotation(typeRef, typePath, desc, visible);
		return null;
	}

	public void visitLocalVariable(String name, String desc, String signature, Node start, Node end, int index)
	{
		if (this.delegate != null) this.delegate.visitLocalVariable(name, desc, signature, start, end, index);
	}

	public AbstractVisitor visitLocalVariableAnnotation(int typeRef, TypeSignature typePath, Node[] start, Node[] end, int[] index, String desc, boolean visible)
	{
		if (this.delegate != null) return this.delegate.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, desc, visible);
		return null;
	}

	public void visitLineNumber(int line, Node start)
	{
		if (this.delegate != null) this.delegate.visitLineNumber(line, start);
	}

	public void visitMaxs(int maxStack, int maxLocals)
	{
		if (this.delegate != null) this.delegate.visitMaxs(maxStack, maxLocals);
	}

	public void visitEnd()
	{
		if (this.delegate != null) this.delegate.visitEnd();
	}
}
