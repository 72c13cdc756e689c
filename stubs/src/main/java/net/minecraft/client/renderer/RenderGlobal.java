// Stand-in for the game's world renderer (host program, not rebuilt). The four fields are private in the
// game and the mod reads them directly, so they must be opened at run time; FCr is not the game's: the
// mod adds it at run time, typed as the mod's code uses it.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldEventListener;

public class RenderGlobal implements IWorldEventListener {
	/** world */
	public WorldClient field_72769_h;
	/** cloudTickCounter */
	public int field_72773_u;
	/** damagedBlocks */
	public final Map<Integer, DestroyBlockProgress> field_72738_E = new HashMap<>();
	/** setLightUpdates */
	public final Set<BlockPos> field_184387_ae = new HashSet<>();
	public Object FCr;

	/** renderEntities helpers looked up by name (no arguments) */
	private void func_174963_q() {
	}

	private void func_174980_p() {
	}

	private void func_174964_o() {
	}
}
