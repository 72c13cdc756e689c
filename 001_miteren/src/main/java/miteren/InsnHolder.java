/*
 * Annotation value collector that also records a type reference and its type path.
 */
package miteren;

public class InsnHolder extends AnnotationValueCollector {
	public int typeRef;
	public TypeSignature typePath;

	public InsnHolder(final int typeRef, final TypeSignature typePath, final String desc) {
		this(typeRef, typePath, desc, (byte) 0);

		// The three-argument constructor throws when a subclass uses it, so subclasses must call
		// the four-argument form.
		if (this.getClass() != InsnHolder.class) {
			throw new IllegalStateException();
		}
	}

	public InsnHolder(final int typeRef, final TypeSignature typePath, final String desc, final byte b) {
		super(393216, desc);

		this.typeRef = typeRef;
		this.typePath = typePath;
	}
}
