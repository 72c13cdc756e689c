// Stand-in for Forge's server tweaker (host program, not rebuilt): as FMLTweaker, with the server main as target.
package net.minecraftforge.fml.common.launcher;

public class FMLServerTweaker extends FMLTweaker {
	@Override
	public String getLaunchTarget() {
		return "net.minecraft.server.MinecraftServer";
	}
}
