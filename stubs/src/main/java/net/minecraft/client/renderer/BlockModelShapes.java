// Stand-in for the game's block model shapes (host program, not rebuilt): type only.
package net.minecraft.client.renderer;

public class BlockModelShapes {
}
