package miteren;

public final class RuntimeConstants
{
	public static final String platformName;
	public static final String gameVersion;
	/**
	 * True whenever the system property miteren.noStStripping is set, whatever its value.
	 */
	static final boolean noStStripping = System.getProperty("miteren.noStStripping") != null;
	
	static
	{
		platformName = MiterenCore.getModName();
		gameVersion = MiterenCore.getVersion();
	}
	
}
