// Stand-in for the game's block face shape (host program, not rebuilt): type only.
package net.minecraft.block.state;

public enum BlockFaceShape {
}
