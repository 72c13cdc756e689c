// Stand-in for the game's entity data serializer (host program, not rebuilt).
package net.minecraft.network.datasync;

import net.minecraft.network.PacketBuffer;

public interface DataSerializer<T> {
	/** write */
	void func_187160_a(PacketBuffer buf, T value);

	/** read */
	T func_187159_a(PacketBuffer buf);

	/** createKey */
	DataParameter<T> func_187161_a(int id);
}
