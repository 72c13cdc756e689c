// Stand-in for the game's block material (host program, not rebuilt): air and rock, enough to make blocks.
package net.minecraft.block.material;

public class Material {
	/** AIR; the stand-in has no map colours. */
	public static final Material field_151579_a = new Material(null);
	/** ROCK */
	public static final Material field_151576_e = new Material(null);

	private final MapColor field_151588_k;

	public Material(MapColor color) {
		this.field_151588_k = color;
	}
}
