package miteren;

/** Registered by MiteRenTransformer for a hidden-key class; its edit is not known. */
final class MethodStripper extends UnresolvedTransformer {
	MethodStripper(boolean flag) {
		super("MethodStripper " + flag);
	}
}
