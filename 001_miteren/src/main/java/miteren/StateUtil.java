package miteren;

import com.google.common.collect.ImmutableTable;

import java.util.Map;

import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.BlockStateContainer.StateImplementation;
import net.minecraft.block.state.IBlockState;

public class StateUtil {

	
	private static boolean assertionsDisabled = !StateUtil.class.desiredAssertionStatus();
	/**
	 * Builds the property lookup tables for all states of the container.
	 * 
	 * @param container The state container to process.
	 */
	public static void buildStateTable(BlockStateContainer container) {
		int size;
		// Fewer than two states: the assertion requires exactly one, and get(0) needs at least
		// one.
		if ((size = container.func_177619_a().size()) <= 1) {
			if (!assertionsDisabled && size != 1)
				throw new AssertionError();
			// A single state gets an empty property table.
			((StateImplementation) container.func_177619_a().get(0)).field_177238_c =
					ImmutableTable.of();
		} else {
			// Each state is keyed by its property map wrapped in OpenAddressMap. The map is stored
			// in FCi before any per-state table is built.
			Map map = new FastHashMap(size);
			for (IBlockState _state : container.func_177619_a()) {
				StateImplementation state = (StateImplementation) _state;
				map.put(new OpenAddressMap(state.func_177228_b()), state);
			}
			
			container.FCi = map;
			
			for (Object value : map.values()) {
				StateImplementation implementation = (StateImplementation) value;
				implementation.field_177238_c = new BlockStateTable2(implementation);
			}
		}
	}
}
