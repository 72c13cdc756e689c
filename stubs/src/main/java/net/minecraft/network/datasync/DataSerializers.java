// Stand-in for the game's serializer registry (host program, not rebuilt): register, id of, by id.
package net.minecraft.network.datasync;

import java.util.ArrayList;
import java.util.List;

public class DataSerializers {
	/**
	 * Empty at start; the game registers its own serializers first.
	 */
	private static final List<DataSerializer<?>> field_187204_n = new ArrayList<>();

	/** registerSerializer */
	public static void func_187189_a(DataSerializer<?> serializer) {
		field_187204_n.add(serializer);
	}

	/** getSerializer: null for an unknown id */
	public static DataSerializer<?> func_187190_a(int id) {
		return id >= 0 && id < field_187204_n.size() ? field_187204_n.get(id) : null;
	}

	/** getSerializerId: -1 for a serializer never registered */
	public static int func_187188_b(DataSerializer<?> serializer) {
		return field_187204_n.indexOf(serializer);
	}
}
