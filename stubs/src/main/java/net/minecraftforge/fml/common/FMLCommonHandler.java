// Stand-in for Forge's common handler (host program, not rebuilt): marks a Forge jar and ends the JVM;
// no server runs in the stand-in; the side is the one the launch tweaker set.
package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	/** The side Forge's launch tweaker configured (FMLTweaker: client); a server unless one did. */
	public Side launchSide = Side.SERVER;

	public Side getSide() {
		return launchSide;
	}

	public MinecraftServer getMinecraftServerInstance() {
		// Always null here, unlike Forge, which gives the running server.
		return null;
	}

	public void exitJava(int exitCode, boolean hardExit) {
		if (hardExit) {
			Runtime.getRuntime().halt(exitCode);
		}

		System.exit(exitCode);
	}
}
