// Stand-in for the game's resource location (host program, not rebuilt): type only.
package net.minecraft.util;

public class ResourceLocation {
}
