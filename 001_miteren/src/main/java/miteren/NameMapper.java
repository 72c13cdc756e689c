package miteren;

/**
 * By default every name is returned unchanged; mapFieldName returns its second argument.
 */
public abstract class NameMapper
{
	public String mapFieldName(final String s, final String s2, final String s3) {
		return s2;
	}

	public String mapMethodName(final String s, final String s2) {
		return s2;
	}

	public String mapTypeName(final String s) {
		return s;
	}
}
