// Stand-in for Forge's common handler (host program, not rebuilt): marks a Forge jar and ends the JVM;
// no server runs in the stand-in.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public MinecraftServer getMinecraftServerInstance() {
		return null;
	}

	public void exitJava(int exitCode, boolean hardExit) {
		if (hardExit) {
			Runtime.getRuntime().halt(exitCode);
		}

		System.exit(exitCode);
	}
}
