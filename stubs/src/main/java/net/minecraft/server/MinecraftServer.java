// Stand-in for the game's dedicated server main (host program, not rebuilt): prints what it was given and ends;
// a server answers whether the calling thread is its own.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	private final Thread serverThread = Thread.currentThread();

	public static void main(String[] args) {
		System.out.println("server main " + Arrays.toString(args));
		System.out.println("server main loaded by " + MinecraftServer.class.getClassLoader().getClass().getName());
	}

	/** isCallingFromMinecraftThread */
	public boolean func_152345_ab() {
		return Thread.currentThread() == this.serverThread;
	}
}
