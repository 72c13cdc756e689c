// Stand-in for the game's tick timer (host program, not rebuilt): type only.
package net.minecraft.util;

public class Timer {
}
