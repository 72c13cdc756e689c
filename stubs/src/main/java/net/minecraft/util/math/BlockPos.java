// Stand-in for the game's block position (host program, not rebuilt): type only.
package net.minecraft.util.math;

public class BlockPos {
}
