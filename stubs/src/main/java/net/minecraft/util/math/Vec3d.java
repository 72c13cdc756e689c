// Stand-in for the game's vector (host program, not rebuilt): type only.
package net.minecraft.util.math;

public class Vec3d {
}
