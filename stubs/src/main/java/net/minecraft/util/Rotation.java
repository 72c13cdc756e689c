// Stand-in for the game's rotation (host program, not rebuilt): type only.
package net.minecraft.util;

public enum Rotation {
}
