package miteren;

/** Registered by MiteRenTransformer for one hidden-key method; it never applies. */
final class SuperPatch extends UnresolvedTransformer {
	SuperPatch() {
		// Every instance passes the same fixed name.
		super("SuperPatch");
	}
}
