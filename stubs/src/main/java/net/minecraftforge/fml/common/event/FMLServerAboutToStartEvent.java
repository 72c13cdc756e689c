// Stand-in for Forge's FMLServerAboutToStartEvent (host program, not rebuilt): the event type only.
package net.minecraftforge.fml.common.event;

public class FMLServerAboutToStartEvent {
}
