// Stand-in for the game's entity (host program, not rebuilt): its x/z position, the two methods whose overriding makes an
// entity collidable for the mod's entity storage, and the data-change notice.
package net.minecraft.entity;

import net.minecraft.network.datasync.DataParameter;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

public abstract class Entity {
	/** posX, posZ */
	public double field_70165_t;
	public double field_70161_v;
	public World field_70170_p;

	public Entity(World world) {
		this.field_70170_p = world;
	}

	/** getCollisionBoundingBox */
	public AxisAlignedBB func_70046_E() {
		return null;
	}

	/** getParts */
	public Entity[] func_70021_al() {
		return null;
	}

	/** notifyDataManagerChange */
	public void func_184206_a(DataParameter<?> key) {
	}
}
