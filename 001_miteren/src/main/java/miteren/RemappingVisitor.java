/*
 * Class visitor that rewrites type references through a NamedPatcher before passing each event on
 * to the next ClassInfo. Each mapping call uses the owner ClassNode's outerClass as context.
 * Annotation, field, method and outer-class descriptors and inner-class names are mapped.
 * Downstream field and method visitors are wrapped in ClassResolverVisitor and
 * RemappingMethodVisitor.
 */
package miteren;

final class RemappingVisitor extends ClassInfo
{
	public final NamedPatcher mapper;
	public final ClassNode owner;

	public RemappingVisitor(final NamedPatcher mapper, final ClassInfo next, final ClassNode owner) {
		super(393216, next);

		this.mapper = mapper;
		this.owner = owner;
	}

	@Override
	public final AbstractVisitor visitAnnotation(final String s, final boolean b) {
		return super.visitAnnotation(CodeUtil.mapDescriptor(this.mapper, s, this.owner.outerClass), b);
	}

	@Override
	public final AnnotationVisitorDelegate visitField(final int n, final String s, final String s2, final String s3, final Object o) {
		// Only the descriptor s2 is mapped; the other arguments pass through unchanged.
		return new ClassResolverVisitor(this, super.visitField(n, s, CodeUtil.mapDescriptor(this.mapper, s2, this.owner.outerClass), s3, o));
	}

	@Override
	public final void visitInnerClass(final String s, final String s2, final String s3, final int n) {
		// The second and third names may be null, so each is mapped only when present and null is
		// passed on otherwise.
		super.visitInnerClass(CodeUtil.mapClassName(this.mapper, s, this.owner.outerClass), (s2 != null) ? CodeUtil.mapClassName(this.mapper, s2, this.owner.outerClass) : null, (s3 != null) ? CodeUtil.mapClassName(this.mapper, s3, this.owner.outerClass) : null, n);
	}

	@Override
	public final AttributeWriter visitMethod(final int n, final String s, final String s2, final String s3, final String[] array) {
		return new RemappingMethodVisitor(this, super.visitMethod(n, s, CodeUtil.mapDescriptor(this.mapper, s2, this.owner.outerClass), s3, array));
	}

	@Override
	public final void visitOuter(final String s, final String s2, final String s3) {
		// The first argument is mapped as a class name and the third as a descriptor; s2 is
		// forwarded as is.
		super.visitOuter(CodeUtil.mapClassName(this.mapper, s, this.owner.outerClass), s2, CodeUtil.mapDescriptor(this.mapper, s3, this.owner.outerClass));
	}

	@Override
	public final void visitInvokeDynamic(final int n, final int n2, final String s, final String s2, final String s3, final String[] array) {
		// The third argument is replaced by owner.outerClass, while s2, s3 and the array go
		// through unmapped.
		super.visitInvokeDynamic(n, n2, this.owner.outerClass, s2, s3, array);
	}
}
