// Stand-in for Forge's load controller (host program, not rebuilt): posts an event to every registered mod bus.
package net.minecraftforge.fml.common;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.eventbus.EventBus;

public class LoadController {
	final Map<ModContainer, EventBus> buses = new LinkedHashMap<>();

	public void distributeStateMessage(Object event) {
		for (EventBus bus : buses.values())
			bus.post(event);
	}
}
