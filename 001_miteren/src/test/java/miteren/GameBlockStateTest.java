/*
 * Checks a BlockStateContainer2 over three properties against its list of 30 states, each state's
 * map and value lookups, and the neighbouring states reached by changing one property. It also
 * covers the packing order behind the state array, the property table on each state, and the
 * createState hook that a subclass can override. allCombinations builds the expected property
 * maps, and checkStates compares every state with them. The last test runs
 * StateUtil.buildStateTable over a container made by a vanilla block and checks the tables it
 * installs.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

import org.junit.jupiter.api.Test;

/**
 * BlockStateContainer2 and BlockStateImpl as a block's state container: every combination, the
 * packed-id lookups, the property table; StateUtil's tables for vanilla containers.
 */
class GameBlockStateTest {

	static final PropertyBool POWERED = PropertyBool.func_177716_a("powered");
	static final PropertyInteger AGE = PropertyInteger.func_177719_a("age", 0, 4);
	static final PropertyInteger MODE = PropertyInteger.func_177719_a("mode", 0, 2);
	/**
	 * Constructor order in most tests; checkStates walks this array to change one property at a
	 * time while it checks the other two.
	 */
	static final IProperty[] PROPERTIES = {POWERED, AGE, MODE};

	/**
	 * Builds the 2 × 5 × 3 = 30 maps that a container over these properties must produce;
	 * ImmutableMap equality ignores key order, so these match the name-ordered maps the states
	 * return.
	 */
	private static Set<Map<IProperty<?>, Comparable<?>>> allCombinations() {
		Set<Map<IProperty<?>, Comparable<?>>> all = new HashSet<>();
		for (boolean powered : new boolean[] {true, false}) {
			for (int age = 0; age <= 4; ++age) {
				for (int mode = 0; mode <= 2; ++mode) {
					all.add(ImmutableMap.of(POWERED, powered, AGE, age, MODE, mode));
				}
			}
		}
		return all;
	}

	/**
	 * Requires each state to belong to block and to agree between its map and func_177229_b. For
	 * every value of every property, the state must reach another listed state that differs only
	 * in that property.
	 */
	private static void checkStates(BlockStateContainer2 container, Block block) {
		List<IBlockState> states = container.func_177619_a();
		Set<Map<IProperty<?>, Comparable<?>>> seen = new HashSet<>();
		for (IBlockState state : states) {
			assertSame(block, state.func_177230_c());
			// keys in name order
			assertEquals(Arrays.asList(AGE, MODE, POWERED), new ArrayList<>(state.func_177228_b().keySet()));
			// If two states shared a map, seen would hold fewer than 30 entries and the set
			// comparison at the end would fail, even though the list size is 30.
			seen.add(state.func_177228_b());
			for (IProperty property : PROPERTIES) {
				assertEquals(state.func_177228_b().get(property), state.func_177229_b(property));
				// Setting a property to the value it already holds must return the identical
				// instance, not an equal copy.
				assertSame(state, state.func_177226_a(property, state.func_177229_b(property)));
				for (Object value : property.func_177700_c()) {
					IBlockState other = state.func_177226_a(property, (Comparable) value);
					assertTrue(states.contains(other));
					assertEquals(value, other.func_177229_b(property));
					for (IProperty rest : PROPERTIES) {
						if (rest != property) {
							assertEquals(state.func_177229_b(rest), other.func_177229_b(rest));
						}
					}
				}
			}
		}
		assertEquals(30, states.size());
		assertEquals(allCombinations(), seen);
	}

	@Test
	void blockStateContainerAsTheGameUsesIt() {
		Block block = new Block(Material.field_151576_e);
		BlockStateContainer2 container = new BlockStateContainer2(block, POWERED, AGE, MODE);
		checkStates(container, block);
		// Lookup is by the property's name; a name the container lacks gives null rather than an
		// exception.
		assertSame(AGE, container.func_185920_a("age"));
		assertNull(container.func_185920_a("colour"));

		IBlockState state = container.func_177621_b();
		assertEquals(ImmutableMap.of(AGE, 0, MODE, 0, POWERED, true), state.func_177228_b());
		// cycleProperty walks the values in order and wraps
		List<Object> ages = new ArrayList<>();
		for (int i = 0; i < 5; ++i) {
			ages.add(state.func_177229_b(AGE));
			state = state.func_177231_a(AGE);
		}
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), ages);
		// Five steps over the five ages wrap from 4 back to 0, and the result must be the very
		// default instance, so states are shared and not rebuilt.
		assertSame(container.func_177621_b(), state);
		// POWERED has two values, so one cycle step from true lands on the same instance as
		// setting false.
		assertSame(state.func_177226_a(POWERED, false), state.func_177231_a(POWERED));

		// The table's get returns the shared neighbour state for a property–value pair the block
		// has. It returns null for an out-of-range value such as age 9 or for a foreign property,
		// and it refuses size.
		ImmutableTable table = ((BlockStateImpl) state).getPropertyValueTable();
		assertSame(state.func_177226_a(AGE, 3), table.get(AGE, 3));
		assertSame(state.func_177226_a(MODE, 2), table.get(MODE, 2));
		assertNull(table.get(AGE, 9));
		assertNull(table.get(PropertyBool.func_177716_a("lit"), true));
		assertThrows(UnsupportedOperationException.class, table::size);
	}

	@Test
	void unknownPropertyAndValueAreRefused() {
		Block block = new Block(Material.field_151576_e);
		IBlockState state = new BlockStateContainer2(block, POWERED, AGE, MODE).func_177621_b();
		PropertyBool lit = PropertyBool.func_177716_a("lit");
		// The message embeds the container's text, with the block's identity hash and the
		// properties listed in packing order (powered, mode, age), not constructor order.
		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> state.func_177226_a(lit, true));
		assertEquals("no property lit in BlockStateContainer{block=" + Block.class.getName() + "@" + Integer.toHexString(System.identityHashCode(block))
				+ ", properties=[powered, mode, age]}", refused.getMessage());
		assertThrows(IllegalArgumentException.class, () -> state.func_177229_b(lit));
		// AGE spans 0 to 4, so 5 is refused with the value and the property name in the message.
		assertEquals("invalid value 5 for property age", assertThrows(IllegalArgumentException.class, () -> state.func_177226_a(AGE, 5)).getMessage());
		// The capitalised name is refused when the container is built, while the lowercase lit
		// above was accepted as a property object.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> new BlockStateContainer2(block, PropertyBool.func_177716_a("Lit")))
				.getMessage().startsWith("invalid property name Lit in block "));
	}

	@Test
	void packingOrderPutsFullPowersOfTwoFirst() {
		BlockStateContainer2 container = new BlockStateContainer2(new Block(Material.field_151576_e), AGE, MODE, POWERED);
		// powered (2 values, no waste), mode (3 of 4), age (5 of 8): 1 + 2 + 3 bits; the highest
		// index is age 4, mode 2, powered 1: 0b100101, so 38 slots
		assertEquals(Arrays.asList(POWERED, MODE, AGE), new ArrayList<>(container.func_177623_d()));
		// The array is indexed by the packed id, so its length is the highest index plus one, 37 +
		// 1, not the 30 real states.
		assertEquals(38, container.states.length);
		// Each entry matches width in the high byte and bit offset in the low byte: powered 1 bit
		// at 0, mode 2 bits at 1, age 3 bits at 3.
		assertEquals(0x0100, container.shifts[0]);
		assertEquals(0x0201, container.shifts[1]);
		assertEquals(0x0303, container.shifts[2]);
	}

	@Test
	void subclassBuildsItsStatesThroughCreateState() {
		Block block = new Block(Material.field_151576_e);
		List<ImmutableMap> made = new ArrayList<>();
		// The override records each property map it is handed, so the test can count how many
		// states construction makes through createState.
		BlockStateContainer2 container = new BlockStateContainer2(block, PROPERTIES, ImmutableMap.of()) {
			@Override
			protected BlockStateImpl createState(Block owner, ImmutableMap properties, ImmutableMap unlisted) {
				made.add(properties);
				return super.createState(owner, properties, unlisted);
			}
		};
		// One createState call per combination, 30 in all, with no extra or repeated states.
		assertEquals(30, made.size());
		checkStates(container, block);
		// The static building field must be null again once the constructor has returned.
		assertNull(BlockStateContainer2.building);
	}

	static class VanillaBlock extends Block {
		VanillaBlock() {
			super(Material.field_151576_e);
		}

		@Override
		protected BlockStateContainer func_180661_e() {
			// A vanilla container over POWERED and AGE holds 2 × 5 = 10 states; MODE is not among
			// them.
			return new BlockStateContainer(this, POWERED, AGE);
		}
	}

	@Test
	void stateUtilGivesVanillaStatesLazyTables() {
		Block block = new VanillaBlock();
		BlockStateContainer container = block.func_176194_O();
		StateUtil.buildStateTable(container);
		// After buildStateTable, FCi holds one entry per state of the container.
		assertEquals(10, container.FCi.size());
		for (IBlockState state : container.func_177619_a()) {
			BlockStateContainer.StateImplementation implementation = (BlockStateContainer.StateImplementation) state;
			// Each state's field_177238_c is replaced with a BlockStateTable2.
			assertTrue(implementation.field_177238_c instanceof BlockStateTable2);
			IBlockState older = state.func_177226_a(AGE, 4);
			assertEquals(4, older.func_177229_b(AGE));
			assertEquals(state.func_177229_b(POWERED), older.func_177229_b(POWERED));
			// The table answers with the same instance that func_177226_a returns, and gives null
			// for MODE, which this block lacks.
			assertSame(older, implementation.field_177238_c.get(AGE, 4));
			assertNull(implementation.field_177238_c.get(MODE, 1));
		}
	}
}
