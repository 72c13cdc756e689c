package miteren;

/**
 * A registration whose edit the code does not show: it stands under a hidden key. It never
 * applies, so a class that matched it would fail its load with the registry's "asm error"
 * (MiteRenTransformer).
 */
class UnresolvedTransformer implements ClassTransformer {
	/**
	 * The registration text, kept only so that toString can give it back.
	 */
	private final String registration;

	UnresolvedTransformer(String registration) {
		this.registration = registration;
	}

	@Override
	public final boolean canSkip() {
		return false;
	}

	/**
	 * This transformer holds no state, so there is nothing to reset.
	 */
	@Override
	public final void reset() {
	}

	@Override
	public final boolean apply(ClassNode node, ClassMethodWriter method) {
		return false;
	}

	/**
	 * Gives back the registration text exactly as it was passed in.
	 */
	@Override
	public final String toString() {
		return registration;
	}
}
