// Stand-in for the game's block access (host program, not rebuilt): type only.
package net.minecraft.world;

public interface IBlockAccess {
}
