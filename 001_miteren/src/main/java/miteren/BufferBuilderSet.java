package miteren;

import net.minecraft.client.renderer.BufferBuilder;

/**
 * Stores the buffer builders associated with each rendering pass.
 */
final class BufferBuilderSet
{

	/**
	 * List of buffer builders corresponding to each rendering pass
	 * found in {@link BlockUtil#LAYERS}.
	 */
	public final BufferBuilder[] builders;
	
	public final BufferState[] states;
	
	public final long[] counters;
	
	public BufferBuilderSet()
	{
		this.builders =
			new BufferBuilder[BlockUtil.LAYERS.length];
		for (int i=0; i<this.builders.length; i++) {
			// Each layer gets its own builder with an initial size of 0x40000.
			this.builders[i] = new BufferBuilder(0x40000);
		}
		// States and counters exist only when optifineCopy is set, and are null otherwise.
		if (FeatureFlags.optifineCopy) {
			this.states = new BufferState[BlockUtil.LAYERS.length];
			for (int i=0; i<this.states.length; i++) {
				this.states[i] = new BufferState();
			}
			this.counters = new long[9];
		} else {
			this.states = null;
			this.counters = null;
		}
	}
}
