// Stand-in for the game's facing (host program, not rebuilt): type only.
package net.minecraft.util;

public enum EnumFacing {
}
