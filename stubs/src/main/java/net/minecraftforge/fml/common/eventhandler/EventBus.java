// Stand-in for Forge's event bus (host program, not rebuilt): its private id, one per bus.
package net.minecraftforge.fml.common.eventhandler;

public class EventBus {
	private static int maxID = 0;
	private final int busID = maxID++;
}
