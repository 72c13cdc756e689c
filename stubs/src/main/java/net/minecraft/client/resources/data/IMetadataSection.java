// Stand-in for the game's resource metadata section (host program, not rebuilt): type only.
package net.minecraft.client.resources.data;

public interface IMetadataSection {
}
