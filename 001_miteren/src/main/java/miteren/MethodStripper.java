package miteren;

/** Registered by MiteRenTransformer for a hidden-key class; it never applies. */
final class MethodStripper extends UnresolvedTransformer {
	/**
	 * The flag is used only in the string passed to UnresolvedTransformer.
	 */
	MethodStripper(boolean flag) {
		super("MethodStripper " + flag);
	}
}
