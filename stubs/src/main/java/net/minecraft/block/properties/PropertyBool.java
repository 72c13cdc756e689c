// Stand-in for the game's boolean block property (host program, not rebuilt).
package net.minecraft.block.properties;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public class PropertyBool extends PropertyHelper<Boolean> {
	private final ImmutableSet<Boolean> field_177717_a = ImmutableSet.of(true, false);

	protected PropertyBool(String name) {
		super(name, Boolean.class);
	}

	/** create */
	public static PropertyBool func_177716_a(String name) {
		return new PropertyBool(name);
	}

	public Collection<Boolean> func_177700_c() {
		return this.field_177717_a;
	}

	public String func_177702_a(Boolean value) {
		return value.toString();
	}
}
