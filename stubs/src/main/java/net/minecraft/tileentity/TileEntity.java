// Stand-in for the game's tile entity (host program, not rebuilt): type only.
package net.minecraft.tileentity;

public abstract class TileEntity {
}
