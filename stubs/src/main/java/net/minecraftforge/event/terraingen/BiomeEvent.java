// Stand-in for Forge's biome events (host program, not rebuilt): the three colour events, each with the
// static listener list that Forge's event transformer adds to every event class.
package net.minecraftforge.event.terraingen;

import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

public class BiomeEvent extends Event {
	private final Biome biome;

	public BiomeEvent(Biome biome) {
		this.biome = biome;
	}

	public static class BiomeColor extends BiomeEvent {
		private final int originalColor;

		public BiomeColor(Biome biome, int original) {
			super(biome);
			this.originalColor = original;
		}
	}

	public static class GetWaterColor extends BiomeColor {
		private static ListenerList LISTENER_LIST = new ListenerList();

		public GetWaterColor(Biome biome, int original) {
			super(biome, original);
		}
	}

	public static class GetGrassColor extends BiomeColor {
		private static ListenerList LISTENER_LIST = new ListenerList();

		public GetGrassColor(Biome biome, int original) {
			super(biome, original);
		}
	}

	public static class GetFoliageColor extends BiomeColor {
		private static ListenerList LISTENER_LIST = new ListenerList();

		public GetFoliageColor(Biome biome, int original) {
			super(biome, original);
		}
	}
}
