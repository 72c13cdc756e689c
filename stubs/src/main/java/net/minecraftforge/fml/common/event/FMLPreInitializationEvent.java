// Stand-in for Forge's FMLPreInitializationEvent (host program, not rebuilt): the event type only.
package net.minecraftforge.fml.common.event;

public class FMLPreInitializationEvent {
}
