// Stand-in for the game's client main (host program, not rebuilt): prints what it was given and ends.
package net.minecraft.client.main;

import java.util.Arrays;

public class Main {
	public static void main(String[] args) {
		System.out.println("client main " + Arrays.toString(args));
		System.out.println("client main loaded by " + Main.class.getClassLoader().getClass().getName());
	}
}
