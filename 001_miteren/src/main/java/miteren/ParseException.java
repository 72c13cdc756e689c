package miteren;

public final class ParseException extends Exception
{
	/**
	 * Transient, so the source instruction is dropped on serialization.
	 */
	public final transient AbstractInsn source;

	public ParseException(final AbstractInsn source, final String str, final Object o, final IntProvider intProvider) {
		// Reads "<str>: expected <o>, but found <provider>", or starts with "Expected" when str is
		// null.
		super(((str != null) ? (str + ": expected ") : "Expected ") + o + ", but found " + intProvider);

		this.source = source;
	}

	public ParseException(final AbstractInsn source, final String message) {
		super(message);

		this.source = source;
	}

	public ParseException(final AbstractInsn source, final String message, final Throwable t) {
		super(message, t);

		this.source = source;
	}
}
