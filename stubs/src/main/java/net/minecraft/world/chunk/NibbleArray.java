// Stand-in for the game's array of 4096 four-bit values (host program, not rebuilt).
package net.minecraft.world.chunk;

public class NibbleArray {
	private final byte[] field_76585_a = new byte[2048];

	/** getFromIndex */
	public int func_177480_a(int index) {
		int i = index >> 1;
		return (index & 1) == 0 ? this.field_76585_a[i] & 15 : this.field_76585_a[i] >> 4 & 15;
	}

	/** setIndex */
	public void func_177482_a(int index, int value) {
		int i = index >> 1;
		if ((index & 1) == 0) {
			this.field_76585_a[i] = (byte) (this.field_76585_a[i] & 240 | value & 15);
		} else {
			this.field_76585_a[i] = (byte) (this.field_76585_a[i] & 15 | (value & 15) << 4);
		}
	}
}
