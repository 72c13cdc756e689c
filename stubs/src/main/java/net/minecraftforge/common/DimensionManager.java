// Stand-in for Forge's dimension manager (host program, not rebuilt): the private weak world map the mod reads.
package net.minecraftforge.common;

import com.google.common.collect.MapMaker;

import java.util.concurrent.ConcurrentMap;

import net.minecraft.world.World;

public class DimensionManager {
	private static ConcurrentMap<World, World> weakWorldMap = new MapMaker().weakKeys().weakValues().<World, World>makeMap();
}
