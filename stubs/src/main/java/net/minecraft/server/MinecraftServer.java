// Stand-in for the game's dedicated server main (host program, not rebuilt): prints what it was given and ends.
package net.minecraft.server;

import java.util.Arrays;

public class MinecraftServer {
	public static void main(String[] args) {
		System.out.println("server main " + Arrays.toString(args));
		System.out.println("server main loaded by " + MinecraftServer.class.getClassLoader().getClass().getName());
	}
}
