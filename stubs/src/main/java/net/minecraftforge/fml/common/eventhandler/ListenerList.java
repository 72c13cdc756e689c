// Stand-in for Forge's event listener list (host program, not rebuilt): type only.
package net.minecraftforge.fml.common.eventhandler;

public class ListenerList {
}
