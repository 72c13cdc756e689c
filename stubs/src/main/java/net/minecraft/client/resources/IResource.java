// Stand-in for the game's resource (host program, not rebuilt): its location, stream, metadata and pack.
package net.minecraft.client.resources;

import java.io.InputStream;

import net.minecraft.client.resources.data.IMetadataSection;
import net.minecraft.util.ResourceLocation;

public interface IResource {
	/** getResourceLocation */
	ResourceLocation func_177241_a();

	/** getInputStream */
	InputStream func_110527_b();

	/** hasMetadata */
	boolean func_110528_c();

	/** getMetadata */
	IMetadataSection func_110526_a(String sectionName);

	/** getResourcePackName */
	String func_177240_d();
}
