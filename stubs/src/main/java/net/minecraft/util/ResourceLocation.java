// Stand-in for the game's resource location (host program, not rebuilt): "domain:path", the domain
// "minecraft" when none is given, both lower-cased as the game does.
package net.minecraft.util;

public class ResourceLocation {
	protected final String field_110626_a;
	protected final String field_110625_b;

	public ResourceLocation(String location) {
		int colon = location.indexOf(':');
		// The game lower-cases with Locale.ROOT, not the default locale, and gives "minecraft" for
		// an empty domain.
		this.field_110626_a = colon < 0 ? "minecraft" : location.substring(0, colon).toLowerCase();
		this.field_110625_b = location.substring(colon + 1).toLowerCase();
	}

	@Override
	public String toString() {
		return this.field_110626_a + ":" + this.field_110625_b;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation && o.getClass() == getClass() && o.toString().equals(toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
