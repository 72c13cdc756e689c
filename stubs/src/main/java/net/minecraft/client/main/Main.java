// Stand-in for the game's client main (host program, not rebuilt): prints what it was given and ends; with Forge in
// the game it first has Forge's Loader load the mods, as the game's start-up does.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main {
	public static void main(String[] args) {
		System.out.println("client main " + Arrays.toString(args));
		System.out.println("client main loaded by " + Main.class.getClassLoader().getClass().getName() + " on thread " + Thread.currentThread().getName());
		if (forge())
			net.minecraftforge.fml.common.Loader.instance().loadMods();
	}

	/** Whether Forge is in the game: its Loader class is found by the loader that defined this class. */
	static boolean forge() {
		try {
			Class.forName("net.minecraftforge.fml.common.Loader", false, Main.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
}
