package miteren;

/**
 * One entry of a method's parameter list: name and access flags.
 */
public final class ParameterInfo {
	public String name;
	/**
	 * Holds the flags exactly as passed to visitParameter.
	 */
	public int access;

	public ParameterInfo(String name, int access) {
		this.name = name;
		this.access = access;
	}
}
