// Stand-in for Forge's mod container interface (host program, not rebuilt): the members the stand-in Loader calls.
package net.minecraftforge.fml.common;

import com.google.common.eventbus.EventBus;

public interface ModContainer {
	String getModId();

	String getName();

	String getVersion();

	ModMetadata getMetadata();

	Object getMod();

	boolean registerBus(EventBus bus, LoadController controller);
}
