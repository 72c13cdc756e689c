// Stand-in for the game's resource manager (host program, not rebuilt): getResource.
package net.minecraft.client.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
	/** getResource */
	IResource func_110536_a(ResourceLocation location) throws IOException;
}
