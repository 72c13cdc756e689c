package miteren;

/**
 * The @SideOnly class visitor that ResourceLoader.createMappedEntry gives SideTransformer. A class
 * marked for the other side fails to load (SideOnlyVisitor). Fields and methods are buffered until
 * their annotations are seen (ClassMetadataBuilder, NodeClassVisitor); those marked for the other
 * side are dropped, the others are handed on unchanged.
 */
final class ClassWriter extends BaseClassTransformer
{
	public final String name;
	/**
	 * One builder serves every field and one every method, so neither can be kept past the visit
	 * that returned it.
	 */
	private final ClassMetadataBuilder fieldBuilder = new ClassMetadataBuilder(this);
	private final NodeClassVisitor methodBuilder = new NodeClassVisitor(this);

	public ClassWriter(String name, ClassInfo next)
	{
		super(next);
		this.name = name;
	}

	@Override
	public AbstractVisitor visitAnnotation(String desc, boolean visible)
	{
		// super is called first so the annotation is handed on in every case; SideOnlyVisitor gets
		// av to pass its values on too.
		AbstractVisitor av = super.visitAnnotation(desc, visible);
		// Only a visible annotation with the SideOnly descriptor is checked; an invisible one goes
		// on untouched.
		if (visible && desc.equals(ResourceLoader.getSideOnlyDesc()))
			return new SideOnlyVisitor(this, av);
		return av;
	}

	@Override
	public AnnotationVisitorDelegate visitField(int access, String name, String desc, String signature, Object value)
	{
		// One builder serves every field: a field is finished before the reader visits the next.
		ResourceLoader.initFieldInfo(fieldBuilder, access, name, desc, signature, value);
		return fieldBuilder;
	}

	@Override
	public AttributeWriter visitMethod(int access, String name, String desc, String signature, String[] exceptions)
	{
		// Shared like fieldBuilder: the reader ends one method before it visits the next.
		ResourceLoader.initMethodRef(methodBuilder, access, name, desc, signature, exceptions);
		return methodBuilder;
	}

	/**
	 * The class is always written back, as SideTransformer.transform does.
	 */
	public boolean check()
	{
		// No outcome of the @SideOnly check stops the class from being written.
		return true;
	}
}
