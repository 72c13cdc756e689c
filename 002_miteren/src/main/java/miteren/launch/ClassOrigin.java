/*
 * Fixed set of named labels recording where a loaded class came from. The constructor is private,
 * so these six instances are the only ones and compare by identity; toString returns the label.
 */
package miteren.launch;

public final class ClassOrigin {

	public static final ClassOrigin FC = new ClassOrigin("fc");
	public static final ClassOrigin MC = new ClassOrigin("mc");
	public static final ClassOrigin FORGE = new ClassOrigin("forge");
	public static final ClassOrigin LIBRARY = new ClassOrigin("library");

	public static final ClassOrigin MISSING = new ClassOrigin("missing");
	public static final ClassOrigin MISC = new ClassOrigin("misc");

	private String name;

	private ClassOrigin(String name) {
		this.name = name;
	}

	public String toString() {
		return this.name;
	}
}
