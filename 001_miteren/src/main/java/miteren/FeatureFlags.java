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

	static
	{
		// Each of these flags is the negation of CodeUtil.isEnabled for its feature.
		coloredLights = !CodeUtil.isEnabled(EnumKey.ColoredLights);
		flagB = false;
		shadersMod = !CodeUtil.isEnabled(EnumKey.ShadersMod);
		optifine = !CodeUtil.isEnabled(EnumKey.OptiFine);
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
