package miteren;

/** Registered by MiteRenTransformer for one hidden-key method; its edit is not known. */
final class SuperPatch extends UnresolvedTransformer {
	SuperPatch() {
		super("SuperPatch");
	}
}
