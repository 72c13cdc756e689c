/*
 * Holds the Forge listener lists for the grass, foliage and water biome color events, plus the id
 * of the main Forge event bus. All four are read reflectively through CodeUtil once, when the
 * class initializes.
 */
package miteren;

import net.minecraft.init.Biomes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

public final class ColorEventListeners
{
	public static final ListenerList grassColorListeners;
	public static final ListenerList foliageColorListeners;
	public static final ListenerList waterColorListeners;
	
	/**
	 * Taken from the busID field of MinecraftForge.EVENT_BUS at class initialization, so it stays
	 * fixed afterwards.
	 */
	public static final int eventBusId = CodeUtil.getIntField(EventBus.class, "busID", MinecraftForge.EVENT_BUS);
	
	/**
	 * Runs after eventBusId's initializer, because Java runs static initializers in textual order.
	 */
	static
	{
		// construct each event once before its LISTENER_LIST field is read
		new BiomeEvent.GetWaterColor(Biomes.field_76787_r, 0);
		new BiomeEvent.GetGrassColor(Biomes.field_76787_r, 0);
		new BiomeEvent.GetFoliageColor(Biomes.field_76787_r, 0);
		waterColorListeners =   (ListenerList) CodeUtil.readStaticField(BiomeEvent.GetWaterColor  .class, "LISTENER_LIST");
		grassColorListeners =   (ListenerList) CodeUtil.readStaticField(BiomeEvent.GetGrassColor  .class, "LISTENER_LIST");
		foliageColorListeners = (ListenerList) CodeUtil.readStaticField(BiomeEvent.GetFoliageColor.class, "LISTENER_LIST");
	}
	
}
