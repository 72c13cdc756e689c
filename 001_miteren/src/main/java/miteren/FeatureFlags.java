package miteren;

import miteren.bootstrap.FcBootstrap;

/**
 * Feature flags, computed once at class initialization.
 */
public final class FeatureFlags
{
	public static final boolean optifineFlag;
	
	public static final boolean flagB;
	
	public static final boolean flagC;
	
	public static final boolean optifine;
	public static final boolean optifineCopy;
	public static final boolean coloredLights;
	
	final static boolean shadersMod;

	public static final boolean bootstrapFlag;

	/**
	 * Read by MiteRenTransformer: the assertion status as the other classes keep it
	 * (ForgeClassPatcher.assertionsOff), true when assertions are off.
	 */
	public static final boolean assertionsFlag = !FeatureFlags.class.desiredAssertionStatus();
	public static final boolean assertionsFlagLong = assertionsFlag;

	static
	{
		// Each of these flags is the negation of CodeUtil.isAbsent for its feature.
		coloredLights = !CodeUtil.isAbsent(EnumKey.ColoredLights);
		flagB = false;
		shadersMod = !CodeUtil.isAbsent(EnumKey.ShadersMod);
		optifine = !CodeUtil.isAbsent(EnumKey.OptiFine);
		if (optifine) {
			// The bootstrap config is read only when optifine is set.
			bootstrapFlag = FcBootstrap.getConfig().config.enabled;
		} else {
			bootstrapFlag = false;
		}
		optifineCopy = optifine;
		optifineFlag = optifineCopy;
		flagC = false;
	}
}
