package miteren;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.ObjectIntIdentityMap;

/**
 * Holds the default air and stone states and two collections taken from the block state id map.
 */
public class EmptyState {

	private static boolean assertionsDisabled = !EmptyState.class.desiredAssertionStatus();
	
	/**
	 * The default state of air.
	 */
	public static final IBlockState emptyBlockState = Blocks.field_150350_a.func_176223_P();
	
	/**
	 * The default state of stone.
	 */
	public static final IBlockState baseState = Blocks.field_150348_b.func_176223_P();

	/**
	 * Identity map backing the block state id map.
	 */
	public static final IdentityHashMap identityMap;
	
	/**
	 * List backing the block state id map.
	 */
	public static final ArrayList
		idList;
	
	static {
		// Both views are adapted from the same Block.field_176229_d instance.
		identityMap = (IdentityHashMap)CodeUtil.adapt(ObjectIntIdentityMap.class, IdentityHashMap.class, Block.field_176229_d);
		idList = (ArrayList) CodeUtil.adapt(ObjectIntIdentityMap.class, List.class, Block.field_176229_d);
		// With assertions on, class initialisation fails if either default state is null.
		if (!assertionsDisabled && emptyBlockState == null)
			throw new AssertionError();
		if (!assertionsDisabled && baseState == null)
			throw new AssertionError();
	}
}
