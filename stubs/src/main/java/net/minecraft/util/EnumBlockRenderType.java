// Stand-in for the game's block render type (host program, not rebuilt): type only.
package net.minecraft.util;

public enum EnumBlockRenderType {
}
