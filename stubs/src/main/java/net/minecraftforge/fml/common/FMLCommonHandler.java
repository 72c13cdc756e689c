// Stand-in for Forge's common handler (host program, not rebuilt): marks a Forge jar and ends the JVM.
package net.minecraftforge.fml.common;

public class FMLCommonHandler {
	private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

	public static FMLCommonHandler instance() {
		return INSTANCE;
	}

	public void exitJava(int exitCode, boolean hardExit) {
		if (hardExit) {
			Runtime.getRuntime().halt(exitCode);
		}

		System.exit(exitCode);
	}
}
