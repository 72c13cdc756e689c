// Stand-in for the game's bounding box (host program, not rebuilt): type only.
package net.minecraft.util.math;

public class AxisAlignedBB {
}
