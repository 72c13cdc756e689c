// Stand-in for Forge's client tweaker (host program, not rebuilt): hands the game arguments on and names the
// client main as the launch target; it sets the side Forge runs on.
package net.minecraftforge.fml.common.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;

public class FMLTweaker implements ITweaker {
	private final List<String> args = new ArrayList<>();

	@Override
	public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
		// Directories and profile are ignored here; Forge passes them on as game arguments.
		this.args.addAll(args);
	}

	@Override
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {
		FMLCommonHandler.instance().launchSide = getLaunchTarget().equals("net.minecraft.client.main.Main") ? Side.CLIENT : Side.SERVER;
		System.out.println(getClass().getSimpleName() + " injected into " + ((Object) classLoader).getClass().getName());
	}

	@Override
	public String getLaunchTarget() {
		return "net.minecraft.client.main.Main";
	}

	@Override
	public String[] getLaunchArguments() {
		return args.toArray(new String[0]);
	}
}
