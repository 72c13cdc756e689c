// Stand-in for the game's settings (host program, not rebuilt): the render distance in chunks.
package net.minecraft.client.settings;

public class GameSettings {
	/** renderDistanceChunks */
	public int field_151451_c = 12;
}
