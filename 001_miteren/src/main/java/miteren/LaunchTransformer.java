package miteren;

/** Registered by MiteRenTransformer for every method of a hidden-key class; its edit is not known. */
final class LaunchTransformer extends UnresolvedTransformer {
	LaunchTransformer() {
		// The name passed up is all this class adds.
		super("LaunchTransformer");
	}
}
