package miteren;

/** Passed to Asm.registerRedirect by MiteRenTransformer; only these two are named. */
enum PlatformRef {
	/**
	 * Declaration order fixes ordinal(): PLATFORM_A is 0 and PLATFORM_C is 1.
	 */
	PLATFORM_A, PLATFORM_C
}
