/*
 * Tests WorldEntityList bound to an empty World subclass, with its source set to that world's
 * field_175730_i and filled through WorldLists.selectEntityList. It checks that reads follow the
 * source, that a source removal shows only after the list's own remove, and that emptying clears
 * stale slots. It also checks which list selectEntityList returns once field_147481_N is set.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

/**
 * WorldEntityList as a world's tile-entity list: a cached copy of its source, refreshed when
 * invalidated; WorldLists picks the list a tile entity is added to.
 */
class GameWorldEntityListTest {

	static class Tile extends TileEntity {
	}

	@Test
	void followsItsWorldsListAcrossInvalidation() {
		World world = new World() {
		};
		WorldEntityList list = new WorldEntityList(world);
		// The list reads from whatever source holds, so it is pointed at the same list the world's
		// tiles are added to.
		list.source = world.field_175730_i;
		List<TileEntity> tiles = new ArrayList<>();
		for (int i = 0; i < 100; ++i) {
			Tile tile = new Tile();
			tiles.add(tile);
			WorldLists.selectEntityList(world).add(tile);
		}
		// iteration collects first, past the initial 60 slots
		List<Object> walked = new ArrayList<>();
		list.iterator().forEachRemaining(walked::add);
		assertEquals(tiles, walked);
		assertEquals(100, list.size());
		assertSame(tiles.get(99), list.get(99));

		world.field_175730_i.remove(0);
		// The cached copy is not refreshed by changing the source alone; size stays 100 until the
		// list's own remove.
		assertEquals(100, list.size());
		list.remove(tiles.get(0));
		assertEquals(tiles.subList(1, 100), new ArrayList<Object>(list));
		// After the refresh only 99 tiles remain, so index 99 is now out of range.
		assertThrows(IndexOutOfBoundsException.class, () -> list.get(99));
		ListIterator<?> iterator = list.listIterator(98);
		assertSame(tiles.get(99), iterator.next());
		assertSame(tiles.get(99), iterator.previous());
		// The iterator reads only; removal through it is refused.
		assertThrows(UnsupportedOperationException.class, iterator::remove);

		world.field_175730_i.clear();
		list.removeAll(tiles);
		assertEquals(0, list.size());
		// the stale references are dropped
		assertNull(list.tileEntities[0]);
	}

	@Test
	void worldListsPicksTheAddedListWhileTilesAreProcessed() {
		World world = new World() {
		};
		assertSame(world.field_175730_i, WorldLists.selectEntityList(world));
		world.field_147481_N = true;
		// With field_147481_N set, additions go to field_147484_a instead of field_175730_i.
		assertSame(world.field_147484_a, WorldLists.selectEntityList(world));
	}
}
