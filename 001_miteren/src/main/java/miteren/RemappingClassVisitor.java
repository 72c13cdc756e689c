/*
 * Rewrites the names in a class's visitor events through a NameMapper and forwards them to the
 * backing visitor, covering types, descriptors, signatures, method and field names, annotation
 * descriptors, inner classes and nest entries. Method, field, local and annotation visitors
 * returned by the backing visitor are wrapped with the same mapper, and a null one is passed back
 * as null. visitInvokeDynamic carries the class header and stores the unmapped class name. Later
 * method and field lookups use that name as the owner, so the header event has to arrive before
 * them.
 */
package miteren;

/**
 * A class visitor that remaps types with a {@link NameMapper}.
 * @see NameMapper
 */
public class RemappingClassVisitor extends ClassInfo
{

	/** 
	 * The remapper.
	 */
	public final NameMapper remapper;
	
	/**
	 * Constructs a new remapping visitor.
	 */
	public RemappingClassVisitor(final ClassInfo backing,
	                                    final NameMapper remapper)
	{
		// The byte argument of the private constructor is unused; it only tells the two
		// constructor signatures apart.
		this(backing, remapper, (byte)0);
	}
	
	private RemappingClassVisitor(final ClassInfo backing,
	                              final NameMapper remapper, byte u)
	{
		super(393216, backing);
		this.remapper = remapper;
	}

	/**
	 * The local class name.
	 */
	private String currentClassName;
	

	@Override
	public final AttributeWriter visitMethod(int access, final String name,
	                                     String methodDesc,
	                                     final String signature,
	                                     final String[] exceptions)
	{
		String newMethodDesc = CodeUtil.remapMethodDesc(this.remapper, methodDesc);
		// The mapper is given the unmapped owner and the original methodDesc, not newMethodDesc.
		String methodName = this.remapper.mapMethodName(this.currentClassName, 
		                                                name, methodDesc);
		// Passes false, as the class header does; visitField passes true.
		String newSignature = CodeUtil.remapSignature(this.remapper, signature, false);
		String[] exceptionArray = null;
		// A missing throws list stays null instead of becoming an empty array.
		if (exceptions != null) {
			exceptionArray = CodeUtil.remapArray(this.remapper, exceptions);
		}
		AttributeWriter v;
		if ((v =  super.visitMethod(access, methodName, newMethodDesc, newSignature,
		                      exceptionArray)) == null) {
			return null;
		} else {
			// Goes through wrapMethodVisitor so that a subclass can choose the method visitor.
			return wrapMethodVisitor(v);
		}
	}


	@Override
	public final AbstractVisitor visitAnnotation(
	                                     String annotationType, boolean visible)
	{
		AbstractVisitor v;
		annotationType = CodeUtil.remapDesc(this.remapper, annotationType);
		if ((v = super.visitAnnotation(annotationType, visible)) == null) {
			return null;
		} else {
			return CodeUtil.wrapAnnotation(this, v);
		}
	}


	@Override
	public final void visitComponent(final NameNode attr)
	{
		super.visitComponent(attr);
	}


	@Override
	public final ChainedVisitor visitLocal(final String name, final int access,
	                                          final String version)
	{
		ChainedVisitor v;
		if ((v = super.visitLocal(name, access, version)) == null) {
			return null;
		} else {
			// The name, access and version are passed through unmapped; only the returned visitor
			// carries the mapper.
			return new RemappingMethodVisitor2(api, v, this.remapper);
		}
	}


	@Override
	public final AbstractVisitor visitTypeAnnotation(int typeRef, 
	                                                      TypeSignature typePath,
	                                                      String descriptor,
	                                                      boolean visible)
	{
		AbstractVisitor av;
		// The typeRef and typePath are forwarded as given; only the descriptor is remapped.
		descriptor = CodeUtil.remapDesc(this.remapper, descriptor);
		if ((av = super.visitTypeAnnotation(
		                      typeRef, typePath, descriptor, visible)) == null) {
			return null;
		} else {
			return CodeUtil.wrapAnnotation(this, av);
		}
	}


	@Override
	public final void visitInvokeDynamic(final int version, final int access,
	                             final String name, final String signature,
	                             final String superName,
	                             final String[] interfaces)
	{
		// The stored name stays null until this event, so a method or field seen earlier is looked
		// up with a null owner.
		this.currentClassName = name;
		super.visitInvokeDynamic(version, access, CodeUtil.mapType(this.remapper, name),
		              CodeUtil.remapSignature(this.remapper, signature, false),
		              CodeUtil.mapType(this.remapper, superName),
		              interfaces == null ? null :
		               CodeUtil.remapArray(this.remapper, interfaces));
	}


	@Override
	public final void visitOuter(final String owner, final String name,
	                                       final String descriptor)
	{
		// The name is mapped as a method of the unmapped owner, using the unmapped descriptor. A
		// null name or descriptor stays null, but the owner is always passed to mapType.
		super.visitOuter(CodeUtil.mapType(this.remapper, owner),
		                      name == null ? null : this.remapper.mapMethodName(
		                                                     owner, name, descriptor),
		                      descriptor == null ? null :
		                       CodeUtil.remapMethodDesc(this.remapper, descriptor));
	}


	@Override
	public final void visitInnerClass(final String name, final String outerName,
			                          final String innerName,
			                          final int access)
	{
		// The innerName and access are forwarded unchanged, and a null outerName stays null.
		super.visitInnerClass(CodeUtil.mapType(this.remapper, name),
		                      outerName == null ? null :
		                       CodeUtil.mapType(this.remapper, outerName),
		                      innerName, access);
	}


	@Override
	public final AnnotationVisitorDelegate visitField(final int access, final String name,
	                                         String desc, String signature,
	                                         final Object value)
	{
		// Looked up with the stored unmapped class name and the field's original name.
		String fieldName = this.remapper.mapFieldName(currentClassName, name);
		desc = CodeUtil.remapDesc(this.remapper, desc);
		signature = CodeUtil.remapSignature(this.remapper, signature, true);
		// The field's constant value also goes through the mapper, via CodeUtil.remapValue.
		Object newValue = CodeUtil.remapValue(this.remapper, value);
		AnnotationVisitorDelegate v;
		if ((v = super.visitField(access, fieldName, desc, signature,
		                      newValue)) == null) {
			return null;
		} else {
			return new MappedLookupWrapper(api, v, this.remapper);
		}
	}


	/**
	 * Public and not final, unlike the overridden callbacks, so a subclass can replace the method
	 * wrapper; visitMethod calls it for each non-null visitor.
	 */
	public AttributeWriter wrapMethodVisitor(AttributeWriter visitor)
	{
		return new RemappingVisitor2(api, visitor, this.remapper);
	}


	@Override
	public final void visitNestHost(String nestHost)
	{
		super.visitNestHost(CodeUtil.mapType(this.remapper, nestHost));
	}


	@Override
	public final void visitNest(String nestMember)
	{
		super.visitNest(CodeUtil.mapType(this.remapper, nestMember));
	}
}
