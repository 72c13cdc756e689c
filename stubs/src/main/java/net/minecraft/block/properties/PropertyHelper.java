// Stand-in for the game's property base (host program, not rebuilt): name and value class, equal by both.
package net.minecraft.block.properties;

public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
	private final Class<T> field_177704_a;
	private final String field_177703_b;

	protected PropertyHelper(String name, Class<T> valueClass) {
		this.field_177704_a = valueClass;
		this.field_177703_b = name;
	}

	public String func_177701_a() {
		return this.field_177703_b;
	}

	/**
	 * This gives only the bare name, unlike the game's property, whose text also lists the value
	 * class and the allowed values.
	 */
	public String toString() {
		return this.field_177703_b;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null || other.getClass() != this.getClass()) {
			return false;
		}
		PropertyHelper<?> property = (PropertyHelper<?>) other;
		return this.field_177704_a.equals(property.field_177704_a) && this.field_177703_b.equals(property.field_177703_b);
	}

	public int hashCode() {
		return 31 * this.field_177704_a.hashCode() + this.field_177703_b.hashCode();
	}
}
