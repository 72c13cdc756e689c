// Stand-in for the game's block colours (host program, not rebuilt): type only.
package net.minecraft.client.renderer.color;

public class BlockColors {
}
