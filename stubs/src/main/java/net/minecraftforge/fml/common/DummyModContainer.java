// Stand-in for Forge's base container for mods that are no @Mod class (host program, not rebuilt): answers from
// its metadata and takes no bus.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

public class DummyModContainer implements ModContainer {
	private final ModMetadata md;

	public DummyModContainer(ModMetadata md) {
		this.md = md;
	}

	public String getModId() {
		return md.modId;
	}

	public String getName() {
		return md.name;
	}

	public String getVersion() {
		return md.version;
	}

	public ModMetadata getMetadata() {
		return md;
	}

	public Object getMod() {
		return null;
	}

	public boolean registerBus(EventBus bus, LoadController controller) {
		return false;
	}
}
