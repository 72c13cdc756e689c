package net.minecraftforge.probe;

import java.io.File;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;

/**
 * For BootLaunchTest: Forge's part for a mod jar that names a TweakClass, in Forge's package so it
 * has Forge's origin: the jar (the launcher's own, found again in the mods folder) is added to the
 * loader and its tweaker run as a cascaded tweaker.
 */
public class BootCascadeTweaker implements ITweaker {
	@Override
	public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
	}

	@Override
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {
		try {
			// The jar holding miteren.launch.Main goes on the loader first, so the tweaker class
			// loaded next is there to find.
			miteren.LaunchHooks.addURL(miteren.launch.Main.class.getProtectionDomain().getCodeSource().getLocation());
			ITweaker tweaker = (ITweaker) Class.forName("miteren.legacy.Tweaker", true, getClass().getClassLoader()).newInstance();
			tweaker.injectIntoClassLoader(classLoader);
			// Shows on stdout that the cascaded tweaker ran.
			System.out.println("miteren.legacy.Tweaker took the loader");
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLaunchTarget() {
		return "net.minecraft.server.MinecraftServer";
	}

	@Override
	public String[] getLaunchArguments() {
		return new String[0];
	}
}
