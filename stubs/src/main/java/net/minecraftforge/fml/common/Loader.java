// Stand-in for Forge's mod loader (host program, not rebuilt): constructs the injected mod containers
// (FMLInjectionData.containers), gives each accepting container its own event bus and posts the FML events to
// the buses: pre-init and the id mapping on loading, then the two server-start events.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.List;

import com.google.common.eventbus.EventBus;

import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.FMLInjectionData;

public class Loader {
	private static final Loader INSTANCE = new Loader();

	private final List<ModContainer> mods = new ArrayList<>();
	private final LoadController modController = new LoadController();

	public static Loader instance() {
		return INSTANCE;
	}

	public List<ModContainer> getActiveModList() {
		return mods;
	}

	public void loadMods() {
		for (String name : FMLInjectionData.containers) {
			try {
				ModContainer mod = (ModContainer) Class.forName(name, true, Loader.class.getClassLoader()).newInstance();
				mods.add(mod);
				EventBus bus = new EventBus(mod.getModId());
				if (mod.registerBus(bus, modController))
					modController.buses.put(mod, bus);
				System.out.println("Loader: " + mod.getModId() + " " + mod.getVersion() + " (" + name + ")");
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("can't construct mod container " + name, e);
			}
		}
		modController.distributeStateMessage(new FMLPreInitializationEvent());
		// Init and post-init are never posted here; Forge posts both, and load-complete, after
		// pre-init.
		modController.distributeStateMessage(new FMLModIdMappingEvent());
	}

	public void serverAboutToStart() {
		modController.distributeStateMessage(new FMLServerAboutToStartEvent());
	}

	public void serverStarting() {
		modController.distributeStateMessage(new FMLServerStartingEvent());
	}
}
