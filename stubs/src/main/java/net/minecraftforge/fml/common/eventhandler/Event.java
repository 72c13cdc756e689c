// Stand-in for Forge's event base (host program, not rebuilt): type only.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
}
