// Stand-in for the game's item override list (host program, not rebuilt).
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.List;

public class ItemOverrideList {
	public static final ItemOverrideList field_188022_a = new ItemOverrideList(new ArrayList<>());
	private final List<ItemOverride> field_188023_b;

	public ItemOverrideList(List<ItemOverride> overrides) {
		// Kept in order here; the game stores them reversed.
		this.field_188023_b = new ArrayList<>(overrides);
	}

	/** getOverrides */
	public List<ItemOverride> func_188019_a() {
		return this.field_188023_b;
	}
}
