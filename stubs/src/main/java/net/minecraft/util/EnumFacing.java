// Stand-in for the game's facing (host program, not rebuilt): the six faces in the game's order.
package net.minecraft.util;

public enum EnumFacing {
	DOWN, UP, NORTH, SOUTH, WEST, EAST
}
