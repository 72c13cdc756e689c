/*
 * A NameMapper that changes nothing: it returns each type, field and method name exactly as passed
 * and ignores the owner class and the method descriptor.
 */
package miteren;

/**
 * "Identity" mapper.
 */
final class IdentityClassNameMapper implements NameMapper
{

	@Override
	public final String mapFieldName(String className, String fieldName) {
		return fieldName;
	}

	@Override
	public final String mapTypeName(String className) {
		return className;
	}

	public IdentityClassNameMapper() {}

	@Override
	public final String mapMethodName(String className, String methodName,
	                                  String methodDesc) {
		return methodName;
	}
	
}
