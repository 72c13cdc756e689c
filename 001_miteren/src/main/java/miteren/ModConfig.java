/*
 * Four boolean settings, each tagged by NamedField with a name equal to its field name.
 */
package miteren;

public class ModConfig
{
    @NamedField(name = "asyncCulling")
	public boolean asyncCulling;
    @NamedField(name = "resizeUnicodeText")
	public boolean resizeUnicodeText;
    @NamedField(name = "cullNamedEntities")
	public boolean cullNamedEntities;
    @NamedField(name = "disableAnimations")
	public boolean disableAnimations;
}
