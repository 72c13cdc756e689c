// Stand-in for Forge's model loader registry (host program, not rebuilt): its private loader set.
package net.minecraftforge.client.model;

import java.util.HashSet;
import java.util.Set;

public class ModelLoaderRegistry {
	private static final Set<Object> loaders = new HashSet<>();
}
