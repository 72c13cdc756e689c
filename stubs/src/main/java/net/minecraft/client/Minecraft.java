// Stand-in for the game's client (host program, not rebuilt): the instance, its player and whether the caller runs
// on the client thread (the one that made the instance).
package net.minecraft.client;

import net.minecraft.client.entity.EntityPlayerSP;

public class Minecraft {
	private static Minecraft instance;

	private final Thread clientThread = Thread.currentThread();

	/** player */
	public EntityPlayerSP field_71439_g;

	/** getMinecraft */
	public static synchronized Minecraft func_71410_x() {
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab() {
		return Thread.currentThread() == clientThread;
	}
}
