// Stand-in for the game's dedicated server main (host program, not rebuilt): prints what it was given and ends;
// with Forge in the game it first has Forge's Loader load the mods and posts the server-start events. A server
// answers whether the calling thread is its own.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	private final Thread serverThread = Thread.currentThread();

	public static void main(String[] args) {
		System.out.println("server main " + Arrays.toString(args));
		System.out.println("server main loaded by " + MinecraftServer.class.getClassLoader().getClass().getName() + " on thread " + Thread.currentThread().getName());
		if (forge()) {
			net.minecraftforge.fml.common.Loader.instance().loadMods();
			net.minecraftforge.fml.common.Loader.instance().serverAboutToStart();
			net.minecraftforge.fml.common.Loader.instance().serverStarting();
		}
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab() {
		return Thread.currentThread() == this.serverThread;
	}

	/** Whether Forge is in the game: its Loader class is found by the loader that defined this class. */
	static boolean forge() {
		try {
			Class.forName("net.minecraftforge.fml.common.Loader", false, MinecraftServer.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
