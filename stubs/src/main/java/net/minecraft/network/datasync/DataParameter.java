// Stand-in for the game's entity data key (host program, not rebuilt): an id and its serializer, equal by id.
package net.minecraft.network.datasync;

public class DataParameter<T> {
	private final int field_187157_a;
	private final DataSerializer<T> field_187158_b;

	public DataParameter(int id, DataSerializer<T> serializer) {
		this.field_187157_a = id;
		this.field_187158_b = serializer;
	}

	/** getId */
	public int func_187155_a() {
		return this.field_187157_a;
	}

	/** getSerializer */
	public DataSerializer<T> func_187156_b() {
		return this.field_187158_b;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		return other != null && this.getClass() == other.getClass() && this.field_187157_a == ((DataParameter<?>) other).field_187157_a;
	}

	public int hashCode() {
		return this.field_187157_a;
	}
}
