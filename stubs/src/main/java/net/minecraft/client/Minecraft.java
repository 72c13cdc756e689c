// Stand-in for the game's client (host program, not rebuilt): the singleton and its thread check.
package net.minecraft.client;

public class Minecraft {
	private static final Minecraft field_71432_P = new Minecraft();
	private final Thread field_152352_aC = Thread.currentThread();

	public static Minecraft func_71410_x() {
		return field_71432_P;
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab() {
		return Thread.currentThread() == field_152352_aC;
	}
}
