// Stand-in for the game's integer block property (host program, not rebuilt): the values min..max in order.
package net.minecraft.block.properties;

import com.google.common.collect.ImmutableSet;

import java.util.Collection;

public class PropertyInteger extends PropertyHelper<Integer> {
	private final ImmutableSet<Integer> field_177720_a;

	protected PropertyInteger(String name, int min, int max) {
		super(name, Integer.class);
		if (min < 0) {
			throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
		} else if (max <= min) {
			throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
		}
		ImmutableSet.Builder<Integer> values = ImmutableSet.builder();
		for (int i = min; i <= max; ++i) {
			values.add(i);
		}
		this.field_177720_a = values.build();
	}

	/** create */
	public static PropertyInteger func_177719_a(String name, int min, int max) {
		return new PropertyInteger(name, min, max);
	}

	public Collection<Integer> func_177700_c() {
		return this.field_177720_a;
	}

	public String func_177702_a(Integer value) {
		return value.toString();
	}

	public boolean equals(Object other) {
		return super.equals(other) && this.field_177720_a.equals(((PropertyInteger) other).field_177720_a);
	}

	public int hashCode() {
		return 31 * super.hashCode() + this.field_177720_a.hashCode();
	}
}
