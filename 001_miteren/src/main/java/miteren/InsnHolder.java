package miteren;

public class InsnHolder extends AnnotationValueCollector {
	public int index;
	public TypeSignature insn;

	public InsnHolder(final int n, final TypeSignature insn, final String s) {
		this(n, insn, s, (byte) 0);

		// Only InsnHolder itself may use this constructor; subclasses have to use the byte
		// overload.
		if (this.getClass() != InsnHolder.class) {
			throw new IllegalStateException();
		}
	}

	public InsnHolder(final int n, final TypeSignature insn, final String s, final byte b) {
		super(393216, s);

		this.index = n;
		this.insn = insn;
	}
}
