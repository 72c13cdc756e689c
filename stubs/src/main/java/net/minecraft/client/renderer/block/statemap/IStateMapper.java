// Stand-in for the game's state mapper (host program, not rebuilt): type only.
package net.minecraft.client.renderer.block.statemap;

public interface IStateMapper {
}
