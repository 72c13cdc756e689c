/*
 * A RemappingClassVisitor that wraps each method visitor in a RemappingVisitor2 with the same
 * remapper.
 */
package miteren;

final class WrappingVisitor extends RemappingClassVisitor {

	public final AttributeWriter wrapMethodVisitor(AttributeWriter visitor) {
		return new RemappingVisitor2(visitor, this.remapper);
	}

	public WrappingVisitor(ClassInfo visitor, NameMapper remapper) {
		super(visitor, remapper);
	}
}
