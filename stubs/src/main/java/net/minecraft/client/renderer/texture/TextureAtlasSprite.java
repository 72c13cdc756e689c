// Stand-in for the game's atlas sprite (host program, not rebuilt): name, size and place in the atlas.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
	private final String field_110984_i;
	protected int field_130223_c;
	protected int field_130224_d;
	private float field_110979_l;
	private float field_110980_m;
	private float field_110977_n;
	private float field_110978_o;

	public TextureAtlasSprite(String name) {
		this.field_110984_i = name;
	}

	/** initSprite: the sprite's place in an atlas of the given size */
	public void func_110971_a(int atlasWidth, int atlasHeight, int x, int y, boolean rotated) {
		this.field_110979_l = (float) x / atlasWidth;
		this.field_110980_m = (float) (x + this.field_130223_c) / atlasWidth;
		this.field_110977_n = (float) y / atlasHeight;
		this.field_110978_o = (float) (y + this.field_130224_d) / atlasHeight;
	}

	/** setIconWidth / setIconHeight */
	public void func_110966_b(int width) {
		this.field_130223_c = width;
	}

	public void func_110969_c(int height) {
		this.field_130224_d = height;
	}

	/** getIconWidth */
	public int func_94211_a() {
		return this.field_130223_c;
	}

	/** getIconHeight */
	public int func_94216_b() {
		return this.field_130224_d;
	}

	/** getInterpolatedU: u from 0 to 16 across the sprite */
	public float func_94214_a(double u) {
		return this.field_110979_l + (this.field_110980_m - this.field_110979_l) * (float) u / 16.0F;
	}

	/** getInterpolatedV */
	public float func_94207_b(double v) {
		return this.field_110977_n + (this.field_110978_o - this.field_110977_n) * (float) v / 16.0F;
	}

	/** getIconName */
	public String func_94215_i() {
		return this.field_110984_i;
	}
}
