package miteren;

/**
 * By default every name is returned unchanged; mapMethodName and mapFieldName return their second
 * argument.
 */
public interface NameMapper
{
	default String mapMethodName(final String s, final String s2, final String s3) {
		return s2;
	}

	default String mapFieldName(final String s, final String s2) {
		return s2;
	}

	default String mapTypeName(final String s) {
		return s;
	}
}
