package miteren;

/**
 * Each flag is bound to the option name in its annotation and defaults to false.
 */
public class ModConfig
{
    @ConfigOption(name = "asyncCulling")
	public boolean asyncCulling;
    @ConfigOption(name = "resizeUnicodeText")
	public boolean resizeUnicodeText;
    @ConfigOption(name = "cullNamedEntities")
	public boolean cullNamedEntities;
    @ConfigOption(name = "disableAnimations")
	public boolean disableAnimations;
}
