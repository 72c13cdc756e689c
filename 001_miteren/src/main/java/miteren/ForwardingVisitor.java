package miteren;

/**
 * Sends each visit to the delegate first and then to the superclass chain, so both see events in
 * the same order.
 */
public final class ForwardingVisitor extends AttributeWriter
{
	private InstructionPrinter delegate;
	
	@Override
	public final void visitLdcInsn(Object value)
	{
		// Nearly every override below follows this delegate-then-super pattern.
		this.delegate.visitLdcInsn(value);
		super.visitLdcInsn(value);
	}
	
	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String descriptor)
	{
		this.delegate.visitFieldInsn(opcode, owner, name, descriptor);
		super.visitFieldInsn(opcode, owner, name, descriptor);
	}
	
	@Override
	public final void visitJumpInsn(int opcode, Node label)
	{
		this.delegate.visitJumpInsn(opcode, label);
		super.visitJumpInsn(opcode, label);
	}
	
	@Override
	public final void visitTypeInsn(int opcode, String type) 
	{
		this.delegate.visitTypeInsn(opcode, type);
		super.visitTypeInsn(opcode, type);
	}
	
	@Override
	public final AbstractVisitor visitInsnAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		InstructionPrinter av = this.delegate.visitInsnAnnotation(typeRef, typePath, desc, visible);
		// The chain's visitor and the delegate's visitor are returned together in one wrapper.
		return new ScopedConfigWrapper(super.visitInsnAnnotation(typeRef, typePath, desc, visible), av);
	}
	
	@Override
	public final void visitFlag(int mask, boolean enabled)
	{
		this.delegate.visitFlag(mask, enabled);
		super.visitFlag(mask, enabled);
	}
	
	@Override
	public final AbstractVisitor visitLocalVariableAnnotation(int typeRef, TypeSignature typePath, Node[] start, Node[] end,
			int[] index, String desc, boolean visible)
	{
		InstructionPrinter av = this.delegate.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, desc, visible);
		return new ScopedConfigWrapper(super.visitLocalVariableAnnotation(typeRef, typePath, start, end, index, desc, visible), av);
	}
	
	@Override
	public final AbstractVisitor visitTryCatchAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		InstructionPrinter av = this.delegate.visitTryCatchAnnotation(typeRef, typePath, desc, visible);
		return new ScopedConfigWrapper(super.visitTryCatchAnnotation(typeRef, typePath, desc, visible), av);
	}
	
	@Override
	public final void visitVarInsn(int opcode, int var)
	{
		this.delegate.visitVarInsn(opcode, var);
		super.visitVarInsn(opcode, var);
	}
	
	@Override
	public final void visitIincInsn(int var, int increment)
	{
		this.delegate.visitIincInsn(var, increment);
		super.visitIincInsn(var, increment);
	}
	
	@Override
	public final AbstractVisitor visitAnnotation(String desc, boolean visible)
	{
		InstructionPrinter av = this.delegate.visitAnnotation(desc, visible);
		return new ScopedConfigWrapper(super.visitAnnotation(desc, visible), av);
	}
	
	@Override
	public final void visitLookupSwitchInsn(Node dflt, int[] keys, Node[] labels)
	{
		this.delegate.visitLookupSwitchInsn(dflt, keys, labels);
		super.visitLookupSwitchInsn(dflt, keys, labels);
	}
	
	@Override
	public final AbstractVisitor visitParameterAnnotation(int parameter, String desc, boolean visible)
	{
		InstructionPrinter av = this.delegate.visitParameterAnnotation(parameter, desc, visible);
		return new ScopedConfigWrapper(super.visitParameterAnnotation(parameter, desc, visible), av);
	}
	
	@Override
	public final void visitInsn(int opcode)
	{
		this.delegate.visitInsn(opcode);
		super.visitInsn(opcode);
	}
	
	@Override
	public final void visitNamedValue(String name, int value)
	{
		this.delegate.visitNamedValue(name, value);
		super.visitNamedValue(name, value);
	}
	
	@Override
	public final void visitNamedInt(String name, int value)
	{
		this.delegate.visitNamedInt(name, value);
		super.visitNamedInt(name, value);
	}
	
	@Override
	public final void visitMaxs(int maxStack, int maxLocals)
	{
		this.delegate.visitMaxs(maxStack, maxLocals);
		super.visitMaxs(maxStack, maxLocals);
	}
	
	@Override
	public final void visitIntInsn(int opcode, int operand)
	{
		this.delegate.visitIntInsn(opcode, operand);
		super.visitIntInsn(opcode, operand);
	}
	
	@Override
	public final void visitTryCatchBlock(Node start, Node end, Node handler, String type)
	{
		this.delegate.visitTryCatchBlock(start, end, handler, type);
		super.visitTryCatchBlock(start, end, handler, type);
	}
	
	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface)
	{
		// Below api 327680, only the superclass gets the call. The four-argument overload uses the
		// opposite test, so for any api exactly one overload reaches the delegate.
		if (this.api < 327680)
		{
			super.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
			return;
		}
		
		// At or above the threshold, super is bypassed. The delegate and nextVisitor are called
		// directly, and a null nextVisitor is skipped.
		this.delegate.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
		
		if (this.nextVisitor != null)
		{
			this.nextVisitor.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
		}
	}
	
	private ForwardingVisitor(InstructionPrinter av, byte dummy)
	{
		// Starts with api 17235968 and no next visitor.
		super(17235968, (AttributeWriter)null);
		this.delegate = av;
	}
	
	@Override
	public final void visitTableSwitchInsn(int min, int max, Node dflt, Node... labels)
	{
		// The delegate's form takes no max argument; only the superclass receives max.
		this.delegate.visitTableSwitchInsn(min, dflt, labels);
		super.visitTableSwitchInsn(min, max, dflt, labels);
	}
	
	@Override
	public final AbstractVisitor visitAnnotationDefault()
	{
		InstructionPrinter av = this.delegate.visitAnnotationDefault();
		return new ScopedConfigWrapper(super.visitAnnotationDefault(), av);
	}
	
	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String descriptor)
	{
		// Mirror of the five-argument overload. At or above api 327680 this goes only to super;
		// below it, the delegate and nextVisitor are called directly.
		if (this.api >= 327680)
		{
			super.visitMethodInsn(opcode, owner, name, descriptor);
			return;
		}
		
		this.delegate.visitMethodInsn(opcode, owner, name, descriptor);
		
		if (this.nextVisitor != null)
		{
			this.nextVisitor.visitMethodInsn(opcode, owner, name, descriptor);
		}
	}
	
	@Override
	public final void visitInvokeDynamicInsn(String name, String descriptor, MemberRef bootstrapMethodHandle,
			Object... bootstrapMethodArguments)
	{
		this.delegate.visitInvokeDynamicInsn(name, descriptor, bootstrapMethodHandle, bootstrapMethodArguments);
		super.visitInvokeDynamicInsn(name, descriptor, bootstrapMethodHandle, bootstrapMethodArguments);
	}
	
	@Override
	public final AbstractVisitor visitTypeAnnotation(int typeRef, TypeSignature typePath, String desc, boolean visible)
	{
		InstructionPrinter av = this.delegate.visitTypeAnnotation(typeRef, typePath, desc, visible);
		return new ScopedConfigWrapper(super.visitTypeAnnotation(typeRef, typePath, desc, visible), av);
	}
	
	@Override
	public final void visitLocalVariable(String name, String descriptor, String signature, Node start, Node end, int index)
	{
		this.delegate.visitLocalVariable(name, descriptor, signature, start, end, index);
		super.visitLocalVariable(name, descriptor, signature, start, end, index);
	}
	
	@Override
	public final void visitLineNumber(int line, Node start)
	{
		this.delegate.visitLineNumber(line, start);
		super.visitLineNumber(line, start);
	}
	
	@Override
	public final void visitEnd()
	{
		// Unlike most visits here, this reaches only the superclass chain.
		super.visitEnd();
	}
	
	@Override
	public final void visitAttribute(NameNode attribute)
	{
		this.delegate.visitAttribute(attribute);
		super.visitAttribute(attribute);
	}
	
	public ForwardingVisitor(InstructionPrinter av)
	{
		// The byte argument only selects the private overload.
		this(av, (byte)0);
	}
	
	@Override
	public final void visitCode()
	{
		// Only the superclass chain receives this; the delegate is not called.
		super.visitCode();
	}
	
	@Override
	public final void visitLabel(Node label)
	{
		this.delegate.visitLabel(label);
		super.visitLabel(label);
	}
	
	@Override
	public final void visitFrame(int type, int localCount, Object[] local, int stackCount, Object[] stack)
	{
		this.delegate.visitFrame(type, localCount, local, stackCount, stack);
		super.visitFrame(type, localCount, local, stackCount, stack);
	}
}
