// Stand-in for the game's mirror (host program, not rebuilt): type only.
package net.minecraft.util;

public enum Mirror {
}
