// Stand-in for the game's client world (host program, not rebuilt): event listeners, height, and the
// chunk provider it is made with.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.IWorldEventListener;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;

public class WorldClient extends World {
	protected final List<IWorldEventListener> field_73021_x = new ArrayList<>();
	public WorldClient(IChunkProvider provider) {
		this.field_73020_y = provider;
	}

	/** addEventListener */
	public void func_72954_a(IWorldEventListener listener) {
		this.field_73021_x.add(listener);
	}

	/** removeEventListener */
	public void func_72848_b(IWorldEventListener listener) {
		this.field_73021_x.remove(listener);
	}

	/** getHeight */
	public int func_72800_K() {
		return 256;
	}
}
