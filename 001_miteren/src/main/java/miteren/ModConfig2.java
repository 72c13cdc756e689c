package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * The mod's settings (miteren/config.ini, then <gameDir>/config/miteren.ini). A field is an option
 * named by its NamedField annotation or else by itself; a field of a class with no value type is a
 * section of that name.
 */
public class ModConfig2 {
	/** Quirk ids to switch off, comma-separated. */
	public List<String> disabledQuirks = new ArrayList<>();

	/**
	 * options, settings and config share Switch, but each is its own section; enabled starts
	 * false.
	 */
	public Switch options = new Switch();

	public Switch settings = new Switch();

	public Switch config = new Switch();

	public Font font = new Font();

	public ModConfig general = new ModConfig();

	public static class Switch {
		public boolean enabled;
	}

	public static class Font {
		public boolean enlargeUnicode;
	}
}
