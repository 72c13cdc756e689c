// Stand-in for the game's GL capability helper (host program, not rebuilt): the static flag the mod reads
// by reflection, set by the game from the context's capabilities.
package net.minecraft.client.renderer;

public class OpenGlHelper {
	private static boolean field_153214_y;
}
