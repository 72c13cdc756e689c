// Stand-in for the game's model location (host program, not rebuilt): "domain:path#variant", the variant
// "normal" when none is given.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
	private final String field_177519_c;

	public ModelResourceLocation(String location) {
		super(location.indexOf('#') < 0 ? location : location.substring(0, location.indexOf('#')));
		this.field_177519_c = location.indexOf('#') < 0 ? "normal" : location.substring(location.indexOf('#') + 1).toLowerCase();
	}

	public ModelResourceLocation(String location, String variant) {
		this(location + "#" + variant);
	}

	@Override
	public String toString() {
		return super.toString() + "#" + this.field_177519_c;
	}
}
