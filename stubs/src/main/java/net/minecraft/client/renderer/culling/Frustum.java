// Stand-in for the game's frustum (host program, not rebuilt): its planes and the camera position it was set to.
package net.minecraft.client.renderer.culling;

public class Frustum {
	private final ClippingHelper field_78552_a;
	private double field_78545_a;
	private double field_78543_b;
	private double field_78544_c;

	public Frustum(ClippingHelper planes) {
		this.field_78552_a = planes;
	}

	/** setPosition */
	public void func_78547_a(double x, double y, double z) {
		this.field_78545_a = x;
		this.field_78543_b = y;
		this.field_78544_c = z;
	}
}
