package miteren;

/** The static ()V method ("owner/name") that MethodPatchTransformer calls; not named in the code. */
final class HookMethods {
	/**
	 * Always null here; nothing in this class assigns it.
	 */
	static final String replacement = null;

	private HookMethods() {
	}
}
