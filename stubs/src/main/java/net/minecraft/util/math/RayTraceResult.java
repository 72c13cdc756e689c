// Stand-in for the game's ray trace result (host program, not rebuilt): type only.
package net.minecraft.util.math;

public class RayTraceResult {
}
