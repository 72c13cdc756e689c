// Stand-in for Forge's FMLServerStartingEvent (host program, not rebuilt): the event type only.
package net.minecraftforge.fml.common.event;

public class FMLServerStartingEvent {
}
