// Stand-in for the game's piston push reaction (host program, not rebuilt): type only.
package net.minecraft.block.material;

public enum EnumPushReaction {
}
