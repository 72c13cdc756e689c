/*
 * Exercises EntityDataWatcher with two serializers registered in DataSerializers and a Mob, Zombie
 * and Skeleton hierarchy whose keys come from func_187226_a. The watcher helper registers three
 * entries on a zombie. The tests then check reads, writes that notify the entity only when a value
 * changes, dirty collection, and both packet forms read back into a second watcher. They also
 * check per-class key numbering and the errors for unknown or conflicting ids and for unregistered
 * serializers.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializer;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;

import org.junit.jupiter.api.Test;

/**
 * EntityDataWatcher as an entity's data manager: keys per class, values, dirty tracking, the
 * packet form.
 */
class GameEntityDataWatcherTest {

	/**
	 * Integer serializer over the buffer's variable-length int form; func_187161_a makes a key
	 * with the given id bound to this serializer.
	 */
	static final DataSerializer<Integer> VARINT = new DataSerializer<Integer>() {
		public void func_187160_a(PacketBuffer buf, Integer value) {
			buf.func_150787_b(value);
		}

		public Integer func_187159_a(PacketBuffer buf) {
			return buf.func_150792_a();
		}

		public DataParameter<Integer> func_187161_a(int id) {
			return new DataParameter<>(id, this);
		}
	};

	static final DataSerializer<Boolean> BOOLEAN = new DataSerializer<Boolean>() {
		public void func_187160_a(PacketBuffer buf, Boolean value) {
			buf.writeBoolean(value);
		}

		public Boolean func_187159_a(PacketBuffer buf) {
			return buf.readBoolean();
		}

		public DataParameter<Boolean> func_187161_a(int id) {
			return new DataParameter<>(id, this);
		}
	};

	static {
		DataSerializers.func_187189_a(VARINT);
		DataSerializers.func_187189_a(BOOLEAN);
	}

	/**
	 * Records each key passed to func_184206_a, so the tests can see which value changes reached
	 * the entity.
	 */
	static class Mob extends Entity {
		/**
		 * Java initialises Mob before Zombie or Skeleton, so these two take ids 0 and 1 before any
		 * subclass key exists.
		 */
		static final DataParameter<Integer> HEALTH = EntityDataWatcher.func_187226_a(Mob.class, VARINT);
		static final DataParameter<Boolean> NAMED = EntityDataWatcher.func_187226_a(Mob.class, BOOLEAN);
		final List<DataParameter<?>> notified = new ArrayList<>();

		Mob() {
			super(null);
		}

		@Override
		public void func_184206_a(DataParameter<?> key) {
			notified.add(key);
		}
	}

	static class Zombie extends Mob {
		/**
		 * Zombie and Skeleton each continue numbering from Mob's two keys, so both get id 2
		 * without clashing, since counts are kept per class.
		 */
		static final DataParameter<Integer> LEVEL = EntityDataWatcher.func_187226_a(Zombie.class, VARINT);
	}

	static class Skeleton extends Mob {
		static final DataParameter<Integer> ARROWS = EntityDataWatcher.func_187226_a(Skeleton.class, VARINT);
	}

	/**
	 * Registers HEALTH 20, NAMED false and LEVEL 1 in that order; the packet test builds both
	 * sides with it so that the ids match.
	 */
	private static EntityDataWatcher watcher(Zombie zombie) {
		EntityDataWatcher watcher = new EntityDataWatcher(zombie);
		watcher.func_187214_a(Mob.HEALTH, 20);
		watcher.func_187214_a(Mob.NAMED, false);
		watcher.func_187214_a(Zombie.LEVEL, 1);
		return watcher;
	}

	/**
	 * Reduces collected entries to their keys so that lists can be compared with DataParameter
	 * constants.
	 */
	private static List<Object> keys(List<?> entries) {
		List<Object> keys = new ArrayList<>();
		for (Object entry : entries) {
			keys.add(((EntityDataManager.DataEntry<?>) entry).func_187205_a());
		}
		return keys;
	}

	@Test
	void entityDataAsTheGameUsesIt() {
		Zombie zombie = new Zombie();
		EntityDataWatcher watcher = watcher(zombie);
		assertEquals(20, watcher.func_187225_a(Mob.HEALTH));
		// The watcher-wide flag is false right after registration, although the entries themselves
		// start dirty; only a changing write raises it.
		assertFalse(watcher.func_187223_a());

		// Writing the value already held, 20, neither raises the flag nor notifies the entity.
		watcher.func_187227_b(Mob.HEALTH, 20);
		assertFalse(watcher.func_187223_a());
		assertTrue(zombie.notified.isEmpty());
		watcher.func_187227_b(Mob.HEALTH, 15);
		assertTrue(watcher.func_187223_a());
		assertEquals(Arrays.asList(Mob.HEALTH), zombie.notified);
		// entries start dirty, so the first collection sends them all
		assertEquals(Arrays.asList(Mob.HEALTH, Mob.NAMED, Zombie.LEVEL), keys(watcher.func_187221_b()));
		assertFalse(watcher.func_187223_a());
		// Once collected, nothing is dirty, and a second collection returns null rather than an
		// empty list.
		assertNull(watcher.func_187221_b());

		watcher.func_187227_b(Zombie.LEVEL, 3);
		List<?> dirty = watcher.func_187221_b();
		// Only the entry written since the last collection comes back: LEVEL, now 3.
		assertEquals(Arrays.asList(Zombie.LEVEL), keys(dirty));

		// the update packet applied to the same entity on the other side
		PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
		EntityDataWatcher.func_187229_a(dirty, buffer);
		Zombie other = new Zombie();
		EntityDataWatcher received = watcher(other);
		received.func_187218_a(EntityDataWatcher.func_187215_b(buffer));
		// The read must consume exactly what was written, with no trailing bytes.
		assertEquals(0, buffer.readableBytes());
		assertEquals(3, received.func_187225_a(Zombie.LEVEL));
		// Applying received entries notifies the receiving entity once per changed key.
		assertEquals(Arrays.asList(Zombie.LEVEL), other.notified);

		// the spawn packet: every entry
		watcher.func_187227_b(Mob.NAMED, true);
		// func_187216_a writes every entry in registration order, dirty or not, with NAMED now
		// true.
		watcher.func_187216_a(buffer);
		List<?> all = EntityDataWatcher.func_187215_b(buffer);
		assertEquals(Arrays.asList(Mob.HEALTH, Mob.NAMED, Zombie.LEVEL), keys(all));
		received.func_187218_a(all);
		// HEALTH 15 reaches the other side only here, since the earlier update packet carried
		// LEVEL alone.
		assertEquals(15, received.func_187225_a(Mob.HEALTH));
		assertEquals(true, received.func_187225_a(Mob.NAMED));
		assertEquals(3, watcher.func_187231_c().size());
	}

	@Test
	void keysAreCountedPerClassFromTheSuperclass() {
		assertEquals(0, Mob.HEALTH.func_187155_a());
		assertEquals(1, Mob.NAMED.func_187155_a());
		assertEquals(2, Zombie.LEVEL.func_187155_a());
		// Skeleton's first key also gets 2, because numbering comes from the superclass count.
		assertEquals(2, Skeleton.ARROWS.func_187155_a());
		// Mob already has subclass keys, so another Mob key would shift their ids and is refused.
		IllegalStateException refused = assertThrows(IllegalStateException.class, () -> EntityDataWatcher.func_187226_a(Mob.class, VARINT));
		assertEquals("adding key for " + Mob.class + " after adding a key for a subclass", refused.getMessage());
	}

	@Test
	void unknownConflictingAndUnregisteredAreRefused() {
		Zombie zombie = new Zombie();
		EntityDataWatcher watcher = watcher(zombie);
		// Id 7 was never registered on this watcher, so the read is refused before any value is
		// looked up.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> watcher.func_187225_a(Skeleton.ARROWS.func_187156_b().func_187161_a(7)))
				.getMessage().startsWith("unknown id 7 for "));
		// Registering id 1 a second time conflicts with NAMED and is refused.
		assertTrue(assertThrows(IllegalArgumentException.class, () -> watcher.func_187214_a(Mob.NAMED, true))
				.getMessage().startsWith("conflicting id 1 in key "));

		// Never passed to DataSerializers.func_187189_a, unlike VARINT and BOOLEAN.
		DataSerializer<Integer> unregistered = new DataSerializer<Integer>() {
			public void func_187160_a(PacketBuffer buf, Integer value) {
			}

			public Integer func_187159_a(PacketBuffer buf) {
				return 0;
			}

			public DataParameter<Integer> func_187161_a(int id) {
				return new DataParameter<>(id, this);
			}
		};
		// Adding an entry with this serializer succeeds; the failure shows up only when the
		// entries are written.
		watcher.func_187214_a(unregistered.func_187161_a(5), 0);
		PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
		assertThrows(DecoderException.class, () -> watcher.func_187216_a(buffer));

		buffer.clear();
		EntityDataWatcher.func_187229_a(Collections.emptyList(), buffer);
		// An empty list written and read back gives null, not an empty list.
		assertNull(EntityDataWatcher.func_187215_b(buffer));
		assertTrue(new EntityDataWatcher(new Zombie()).func_187228_d());
		// A watcher with no entries reports func_187228_d as true and gives null from
		// func_187231_c.
		assertNull(new EntityDataWatcher(new Zombie()).func_187231_c());
	}
}
