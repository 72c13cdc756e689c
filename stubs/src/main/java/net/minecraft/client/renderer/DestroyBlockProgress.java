// Stand-in for the game's block-breaking progress (host program, not rebuilt): the tick it was last
// updated at.
package net.minecraft.client.renderer;

public class DestroyBlockProgress {
	private int field_82745_f;

	/** setCloudUpdateTick */
	public void func_82744_b(int tick) {
		this.field_82745_f = tick;
	}

	/** getCreationCloudUpdateTick */
	public int func_82743_f() {
		return this.field_82745_f;
	}
}
