// Stand-in for the game's item override (host program, not rebuilt): target model and predicate values.
package net.minecraft.client.renderer.block.model;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ItemOverride {
	private final ResourceLocation field_188028_a;
	private final Map<ResourceLocation, Float> field_188029_b;

	public ItemOverride(ResourceLocation location, Map<ResourceLocation, Float> values) {
		this.field_188028_a = location;
		this.field_188029_b = values;
	}

	/** getLocation */
	public ResourceLocation func_188026_a() {
		return this.field_188028_a;
	}

	/** the predicate values (read by the stand-in's users) */
	public Map<ResourceLocation, Float> values() {
		return this.field_188029_b;
	}
}
