/*
 * Tests StateContainer as a store of 4096 entries filled with the states that registerStates
 * registers once: 20 blocks with 16 meta values each, the first with ids above the signed short
 * range. assertHolds reads every entry back by x, y and z decoded from the index, and filled
 * writes a repeating pattern by index. throughNetwork and throughNbt copy a container through the
 * packet form and the byte-and-nibble form. The tests cover palette growth to raw ids, a paletted
 * form read into other containers, a uniform container without a data array, and a hand-built
 * 5-bit packet.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.chunk.NibbleArray;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * StateContainer as a chunk section's block storage: set/get through palette growth, the network
 * form, the NBT form (block bytes and nibbles), and the game's own packed layout on the wire.
 */
class GameStateContainerTest {

	static final PropertyInteger META = PropertyInteger.func_177719_a("meta", 0, 15);
	/** 320 registered states: block 2100 (ids from 33600, above the signed short range) first */
	static final List<IBlockState> STATES = new ArrayList<>();
	static IBlockState air;

	@BeforeAll
	static void registerStates() {
		// Air takes id 0; a new container must read as air everywhere, as the first test asserts.
		air = Blocks.field_150350_a.func_176223_P();
		Block.field_176229_d.func_148746_a(air, 0);
		// Each id is blockId << 4 | meta, so block 2100 gives 33600 to 33615. STATES is filled in
		// this order, so index 15 is block 2100 with meta 15.
		for (int blockId : new int[] {2100, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19}) {
			BlockStateContainer2 container = new BlockStateContainer2(new Block(Material.field_151576_e), META);
			for (Object element : container.func_177619_a()) {
				IBlockState state = (IBlockState) element;
				Block.field_176229_d.func_148746_a(state, blockId << 4 | (Integer) state.func_177229_b(META));
				STATES.add(state);
			}
		}
	}

	private static void assertHolds(IBlockState[] expected, StateContainer container) {
		for (int i = 0; i < 4096; ++i) {
			// Decodes x = i & 15, z = i >>> 4 & 15 and y = i >>> 8; for example, i = 300 gives x
			// 12, z 2, y 1.
			assertSame(expected[i], container.func_186016_a(i & 15, i >>> 8, i >>> 4 & 15), "entry " + i);
		}
	}

	private static StateContainer filled(IBlockState[] expected, int distinct) {
		StateContainer container = new StateContainer();
		for (int i = 0; i < 4096; ++i) {
			// Seven and 20 share no factor, so the first 20 indices already use every state; with
			// the air a new container starts with, the palette holds 21.
			expected[i] = STATES.get(i * 7 % distinct);
			container.func_186014_b(i, expected[i]);
		}
		return container;
	}

	private static StateContainer throughNetwork(StateContainer from, StateContainer to) {
		PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
		from.func_186009_b(buffer);
		// The written byte count must equal what func_186018_a predicts.
		assertEquals(from.func_186018_a(), buffer.readableBytes());
		to.func_186010_a(buffer);
		assertEquals(0, buffer.readableBytes());
		return to;
	}

	private static StateContainer throughNbt(StateContainer from) {
		byte[] blocks = new byte[4096];
		NibbleArray metas = new NibbleArray();
		// func_186017_a fills the block bytes and metas and returns the extra nibbles, which the
		// reader takes back together with them.
		NibbleArray extra = from.func_186017_a(blocks, metas);
		StateContainer to = new StateContainer();
		to.func_186019_a(blocks, metas, extra);
		return to;
	}

	@Test
	void chunkSectionStorageAsTheGameUsesIt() {
		StateContainer container = new StateContainer();
		IBlockState[] expected = new IBlockState[4096];
		Arrays.fill(expected, air);
		assertHolds(expected, container);
		// each set brings a new state until 300 are in: the width goes 1, 2, 4, 8, then raw 16-bit ids
		int[] widths = new int[4096];
		for (int i = 0; i < 4096; ++i) {
			expected[i] = STATES.get(i * 7 % 300);
			container.func_186013_a(i & 15, i >>> 8, i >>> 4 & 15, expected[i]);
			// At step i the container has seen i + 1 new states plus air, because 7 and 300 share
			// no factor. For example, i = 3 gives 5 states at width 4, i = 253 gives 255 still at
			// width 8, and i = 254 makes 256 and switches to raw ids.
			widths[i] = container.bitsPerEntry;
		}
		assertEquals(1, widths[0]);
		assertEquals(2, widths[2]);
		assertEquals(4, widths[3]);
		assertEquals(8, widths[15]);
		assertEquals(8, widths[253]);
		assertEquals(16, widths[254]);
		assertNull(container.palette);
		assertHolds(expected, container);

		assertHolds(expected, throughNetwork(container, new StateContainer()));
		StateContainer fromNbt = throughNbt(container);
		// Reading more than 256 distinct states from the NBT form also gives a container without a
		// palette.
		assertNull(fromNbt.palette);
		assertHolds(expected, fromNbt);
	}

	@Test
	void palettedFormRoundTripsIntoAnyContainer() {
		IBlockState[] expected = new IBlockState[4096];
		StateContainer container = filled(expected, 20);
		assertEquals(21, container.paletteSize);
		assertHolds(expected, throughNetwork(container, new StateContainer()));
		// the same palette again, and over another palette and width
		assertHolds(expected, throughNetwork(container, filled(new IBlockState[4096], 20)));
		assertHolds(expected, throughNetwork(container, filled(new IBlockState[4096], 3)));
		StateContainer fromNbt = throughNbt(container);
		// The NBT copy holds 20 because every entry was written and air is not among them, unlike
		// the 21 of the container that started empty.
		assertEquals(20, fromNbt.paletteSize);
		assertHolds(expected, fromNbt);
		// a state added after reading still goes into the sorted palette
		fromNbt.func_186014_b(5, STATES.get(200));
		expected[5] = STATES.get(200);
		assertHolds(expected, fromNbt);
	}

	@Test
	void uniformStateAboveTheSignedShortRangeReadsBack() {
		IBlockState high = STATES.get(15);
		byte[] blocks = new byte[4096];
		NibbleArray metas = new NibbleArray();
		NibbleArray extra = new NibbleArray();
		// 2100 << 4 | 15 = 33615: the block byte keeps 2100 & 255 = 52, the meta nibble 15, and
		// the extra nibble 33615 >>> 12 = 8.
		int id = 2100 << 4 | 15;
		for (int i = 0; i < 4096; ++i) {
			blocks[i] = (byte) (id >>> 4);
			metas.func_177482_a(i, id & 15);
			extra.func_177482_a(i, id >>> 12);
		}
		StateContainer container = new StateContainer();
		container.func_186019_a(blocks, metas, extra);
		// Every entry holds the same state, so no data array is kept.
		assertNull(container.dataArray);
		IBlockState[] expected = new IBlockState[4096];
		Arrays.fill(expected, high);
		assertHolds(expected, container);
		// setting the state it already holds keeps it uniform
		container.func_186014_b(7, high);
		assertNull(container.dataArray);

		StateContainer received = throughNetwork(container, new StateContainer());
		// The uniform form also survives the packet copy without creating a data array.
		assertNull(received.dataArray);
		assertHolds(expected, received);
		assertHolds(expected, throughNbt(container));
	}

	@Test
	void readsTheGamesLayoutWithEntriesSpanningTwoLongs() {
		// 20 palette entries at 5 bits, palette unsorted, as the game sends them
		int[] palette = new int[20];
		for (int i = 0; i < 20; ++i) {
			// Palette slot i names STATES entry 300 − 7i, that is 300, 293 and so on down to 167,
			// in an order the container has not sorted.
			palette[i] = MiterenCore.getStateId(STATES.get(300 - 7 * i));
		}
		// 4096 entries × 5 bits = 20480 bits, which is 320 longs.
		long[] data = new long[5 * 64];
		IBlockState[] expected = new IBlockState[4096];
		for (int i = 0; i < 4096; ++i) {
			int value = i * 13 % 20;
			expected[i] = STATES.get(300 - 7 * value);
			// Entry i starts at bit 5i, in long bit >>> 6, at offset bit & 63.
			int bit = i * 5;
			data[bit >>> 6] |= (long) value << (bit & 63);
			// An entry that crosses a long boundary puts its high bits in the next long; for
			// example, i = 12 starts at bit 60, with 4 bits in long 0 and value >>> 4 in long 1.
			if ((bit & 63) + 5 > 64) {
				data[(bit >>> 6) + 1] |= (long) value >>> 64 - (bit & 63);
			}
		}
		PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
		// Written in packet order: width byte, palette length, palette ids, then the long array.
		buffer.writeByte(5);
		buffer.func_150787_b(20);
		for (int id : palette) {
			buffer.func_150787_b(id);
		}
		buffer.func_186865_a(data);
		StateContainer container = new StateContainer();
		container.func_186010_a(buffer);
		// The 5-bit input is read into an 8-bit layout.
		assertEquals(8, container.bitsPerEntry);
		assertHolds(expected, container);
		// A write after reading must still go into this palette and leave the other entries
		// intact.
		container.func_186014_b(9, STATES.get(1));
		expected[9] = STATES.get(1);
		assertHolds(expected, container);
	}
}
