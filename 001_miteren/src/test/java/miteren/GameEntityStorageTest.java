/*
 * Tests EntityStorage over entities of each kind it groups: items, living entities, a player,
 * plain entities, and a boat and a dragon that count as collidable. It checks size and membership,
 * the grouped iteration order, views filtered by class, the tracked array after removals, and a
 * listener that hears only the first add and the last remove.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.AxisAlignedBB;

import org.junit.jupiter.api.Test;

/**
 * EntityStorage as a chunk's entity multimap: kinds, class filters, collidable tracking, listener.
 */
class GameEntityStorageTest {

	static class Item extends EntityItem {
		Item() {
			super(null);
		}
	}

	static class Mob extends EntityLivingBase {
		Mob() {
			super(null);
		}
	}

	static class Player extends EntityPlayer {
		Player() {
			super(null);
		}
	}

	static class Arrow extends Entity {
		Arrow() {
			super(null);
		}
	}

	/** has a collision box, like a boat or minecart */
	static class Boat extends Entity {
		Boat() {
			super(null);
		}

		@Override
		public AxisAlignedBB func_70046_E() {
			return null;
		}
	}

	/** has parts, like the dragon */
	static class Dragon extends EntityLivingBase {
		Dragon() {
			super(null);
		}

		@Override
		public Entity[] func_70021_al() {
			return new Entity[0];
		}
	}

	/**
	 * Copies any Iterable in its iteration order, so order can be compared as a list.
	 */
	private static List<Object> list(Iterable<?> iterable) {
		List<Object> out = new ArrayList<>();
		iterable.forEach(out::add);
		return out;
	}

	@Test
	void chunkEntityListAsTheGameUsesIt() {
		EntityStorage storage = new EntityStorage(Entity.class);
		Item item = new Item();
		Mob mob = new Mob();
		Player player = new Player();
		Arrow arrow = new Arrow();
		Boat boat = new Boat();
		Dragon dragon = new Dragon();
		for (Entity entity : Arrays.asList(arrow, item, mob, boat, player, dragon)) {
			// Each entity is new to the storage, so every add reports true.
			assertTrue(storage.add(entity));
		}
		assertEquals(6, storage.size());
		assertEquals(new HashSet<>(Arrays.asList(arrow, item, mob, boat, player, dragon)), new HashSet<>(list(storage)));
		// iteration and toArray: items, then living, then the others
		assertEquals(Arrays.asList(item, mob, player, dragon, arrow, boat), list(storage));
		assertArrayEquals(new Object[] {item, mob, player, dragon, arrow, boat}, storage.toArray());

		// Filtering by the storage's own base class returns the storage itself, not a view.
		assertSame(storage, storage.func_180215_b(Entity.class));
		assertEquals(Arrays.asList(item), list(storage.func_180215_b(EntityItem.class)));
		assertEquals(Arrays.asList(mob, player, dragon), list(storage.func_180215_b(EntityLivingBase.class)));
		assertEquals(Arrays.asList(player), list(storage.func_180215_b(EntityPlayer.class)));
		// The filtered view is also a Collection whose size counts only the matching entities.
		assertEquals(1, ((java.util.Collection<?>) storage.func_180215_b(EntityPlayer.class)).size());
		// Filtering by a class of its own picks out the boat from the plain entities.
		assertEquals(Arrays.asList(boat), list(storage.func_180215_b(Boat.class)));
		// a base that every kind may implement searches them all
		assertEquals(Arrays.asList(item, mob, player, dragon, arrow, boat), list(storage.func_180215_b(Object.class)));

		// collidable: a collision box or parts
		assertEquals(2, storage.getTrackedCount());
		// Only the first getTrackedCount slots are compared, and in either order, because the
		// array can be longer than the count.
		assertEquals(new HashSet<>(Arrays.asList(boat, dragon)), new HashSet<>(Arrays.asList(storage.getTrackedEntities()).subList(0, 2)));

		assertTrue(storage.remove(player));
		// A second remove of the same entity finds nothing and reports false.
		assertFalse(storage.remove(player));
		assertFalse(storage.contains(player));
		assertTrue(storage.contains(mob));
		assertTrue(list(storage.func_180215_b(EntityPlayer.class)).isEmpty());
		assertTrue(storage.remove(boat));
		assertEquals(1, storage.getTrackedCount());
		// Removing the boat leaves the dragon as the only tracked entity, in slot 0.
		assertSame(dragon, storage.getTrackedEntities()[0]);
		// The removals keep the relative order of the remaining entities.
		assertEquals(Arrays.asList(item, mob, dragon, arrow), list(storage));
	}

	@Test
	void classFilterSkipsNonMatchingEntriesAndCountsOnce() {
		EntityStorage storage = new EntityStorage(Entity.class);
		Mob first = new Mob();
		Player player = new Player();
		Mob last = new Mob();
		storage.add(first);
		storage.add(player);
		storage.add(last);
		// The mobs before and after the player must be skipped by the filtered iterator.
		Iterable<?> players = storage.func_180215_b(EntityPlayer.class);
		java.util.Iterator<?> iterator = players.iterator();
		assertTrue(iterator.hasNext());
		// Calling hasNext twice must not advance past the player.
		assertTrue(iterator.hasNext());
		assertSame(player, iterator.next());
		assertFalse(iterator.hasNext());
		assertEquals(1, ((java.util.Collection<?>) players).size());
		// No Item is stored, so the view's iterator is empty from the start.
		assertFalse(storage.func_180215_b(Item.class).iterator().hasNext());
	}

	@Test
	void listenerHearsFirstAddAndLastRemoveOnly() {
		EntityStorage storage = new EntityStorage(Entity.class);
		List<String> heard = new ArrayList<>();
		// Records each callback, so the order of open and close can be checked.
		storage.setListener(new Lifecycle() {
			public void open() {
				heard.add("open");
			}

			public void close() {
				heard.add("close");
			}
		});
		Arrow a = new Arrow();
		Arrow b = new Arrow();
		storage.add(a);
		storage.add(b);
		storage.remove(a);
		storage.remove(b);
		storage.add(a);
		// Only the first add into an empty storage opens and only the removal that empties it
		// closes, so b's add and a's removal are not heard.
		assertEquals(Arrays.asList("open", "close", "open"), heard);
	}
}
