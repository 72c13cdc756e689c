package org.spongepowered.asm.service.mojang;

/** Test stand-in for the mixin class that MiteRenTransformer's "mixin:lclReflect" registration hooks. */
public class LaunchClassLoaderUtil {
	/**
	 * Reports no class as loaded.
	 */
	public boolean isClassLoaded(String name) {
		return false;
	}

	public String name() {
		return "util";
	}
}
