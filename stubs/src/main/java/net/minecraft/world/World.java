// Stand-in for the game's world class (host program, not rebuilt); its presence marks a deobfuscated game jar.
// The tile-entity list fields are private in the game; the mod reads them directly (WorldLists), so they
// must be opened at run time.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tileentity.TileEntity;

public abstract class World {
	/** addedTileEntityList */
	public final List<TileEntity> field_147484_a = new ArrayList<>();
	/** tickableTileEntities */
	public final List<TileEntity> field_175730_i = new ArrayList<>();
	/** processingLoadedTiles */
	public boolean field_147481_N;
}
