// Stand-in for Forge's FMLModIdMappingEvent (host program, not rebuilt): the event type only.
package net.minecraftforge.fml.common.event;

public class FMLModIdMappingEvent {
}
