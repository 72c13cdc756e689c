package miteren;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class CodeUtil {

	// ---- class-file library ----



	// ---- collections, queues, executor, logging ----

	// The open-address tables (FastHashMap, OpenAddressMap, ObjectHashSet, ConcurrentSet, EntryTable,
	// IntSet, IntKeyMap) share one scheme: a power-of-two table, linear probing from the mixed hash,
	// a free slot marked by null (or by the int tables' empty value), and backward-shift deletion,
	// which leaves no tombstones and only ever moves an entry into the slot just freed or later ones.

	/** Smallest power of two that is at least n; 1 for n up to 1. */
	public static int tableSize(int n) {
		return n <= 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
	}

	public static int nextPowerOfTwo(int n) {
		return tableSize(n);
	}

	static int mix(int hash) {
		hash *= 0x9E3779B9;
		return hash ^ (hash >>> 16);
	}

	static int hashOf(Object key, boolean identity) {
		return identity ? System.identityHashCode(key) : key.hashCode();
	}

	/**
	 * Slot holding key, or the free slot where probing stopped. hashes, when given, holds the hash
	 * kept per slot and is compared before equals.
	 */
	static int probe(Object[] keys, Object key, int hash, int[] hashes, boolean identity) {
		int mask = keys.length - 1;
		int i = mix(hash) & mask;
		for (Object k; (k = keys[i]) != null; i = (i + 1) & mask) {
			if (k == key || !identity && (hashes == null || hashes[i] == hash) && k.equals(key)) {
				return i;
			}
		}
		return i;
	}

	/**
	 * Deletes slot i: each later entry of the run whose home slot is not cyclically in (i, j] moves
	 * back into the hole. values and hashes may be null.
	 */
	static void deleteSlot(Object[] keys, Object[] values, int[] hashes, int i, boolean identity) {
		int mask = keys.length - 1;
		for (int j = (i + 1) & mask; keys[j] != null; j = (j + 1) & mask) {
			int home = mix(hashes != null ? hashes[j] : hashOf(keys[j], identity)) & mask;
			if (((j - home) & mask) >= ((j - i) & mask)) {
				keys[i] = keys[j];
				if (values != null) {
					values[i] = values[j];
				}
				if (hashes != null) {
					hashes[i] = hashes[j];
				}
				i = j;
			}
		}
		keys[i] = null;
		if (values != null) {
			values[i] = null;
		}
	}

	/** Puts every entry of the old arrays into the new, empty ones. */
	static void reinsert(Object[] keys, Object[] values, Object[] newKeys, Object[] newValues, boolean identity) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null) {
				int slot = probe(newKeys, keys[i], hashOf(keys[i], identity), null, identity);
				newKeys[slot] = keys[i];
				if (values != null) {
					newValues[slot] = values[i];
				}
			}
		}
	}

	/** First occupied slot at or after from, or the table length. */
	static int nextFilled(Object[] keys, int from) {
		while (from < keys.length && keys[from] == null) {
			from++;
		}
		return from;
	}

	static int nextFilled(int[] keys, int empty, int from) {
		while (from < keys.length && keys[from] == empty) {
			from++;
		}
		return from;
	}

	static int noMore(int nextIndex, int length) {
		if (nextIndex >= length) {
			throw new java.util.NoSuchElementException("no additional elements to fetch");
		}
		return nextIndex;
	}

	// FastHashMap iterators (Asm.seekNext seeks)
	public static void advanceArrayMapIterator(ArrayMapIterator it) {
		if (it.nextIndex == -1) {
			Asm.seekNext(it);
		}
		it.lastIndex = noMore(it.nextIndex, it.table.keyArray.length);
		it.nextIndex = -1;
	}

	public static void advanceEntry(ArrayMapIterator it) {
		advanceArrayMapIterator(it);
	}

	// OpenAddressMap: compares keys by identity
	public static int findSlot(OpenAddressMap map, Object key) {
		return probe(map.keys, key, System.identityHashCode(key), null, true);
	}

	public static void grow(OpenAddressMap map) {
		Object[] keys = map.keys;
		Object[] values = map.values;
		map.keys = new Object[keys.length << 1];
		map.values = new Object[keys.length << 1];
		reinsert(keys, values, map.keys, map.values, true);
	}

	/** Removes the entry at slot and returns its value; a free slot gives null. */
	public static Object removeAt(OpenAddressMap map, int slot) {
		if (map.keys[slot] == OpenAddressMap.NO_KEY) {
			return null;
		}
		Object old = map.values[slot];
		deleteSlot(map.keys, map.values, null, slot, true);
		map.size--;
		return old;
	}

	public static void removeMapSlot(OpenAddressMap map, int slot) {
		removeAt(map, slot);
	}

	public static void advanceMapIterator(MapIterator it) {
		it.nextIndex = nextFilled(it.table.keys, it.currentIndex + 1);
	}

	public static void advance(MapIterator it) {
		if (it.nextIndex == -1) {
			advanceMapIterator(it);
		}
		it.currentIndex = noMore(it.nextIndex, it.table.keys.length);
		it.nextIndex = -1;
	}

	// ObjectHashSet
	public static int findSlot(ObjectHashSet set, Object o) {
		return probe(set.table, o, o.hashCode(), null, false);
	}

	public static void rehash(ObjectHashSet set) {
		Object[] table = set.table;
		set.table = new Object[table.length << 1];
		reinsert(table, null, set.table, null, false);
	}

	/** Deletes the element at slot; a free slot gives false. */
	public static boolean removeAtSlot(ObjectHashSet set, int slot) {
		if (set.table[slot] == ObjectHashSet.emptyMarker) {
			return false;
		}
		deleteSlot(set.table, null, null, slot, false);
		set.size--;
		return true;
	}

	public static void removeAt(ObjectHashSet set, int slot) {
		removeAtSlot(set, slot);
	}

	public static void advance(ArrayIterator it) {
		it.nextIndex = nextFilled(it.table.table, it.lastIndex + 1);
	}

	// ConcurrentSet (the rest is in Asm)
	public static void removeAt(ConcurrentSet set, int slot) {
		Asm.removeSlot(set, slot);
	}

	public static void advance(ArrayIterator2 it) {
		it.nextIndex = nextFilled(it.array.elements, it.lastIndex + 1);
	}

	// EntryTable, whose slots keep their key's hash in counts
	public static void removeSetSlot(EntryTable table, int slot) {
		Asm.removeEntry(table, slot);
	}

	public static void advanceSetIterator(HashSetIterator it) {
		it.nextIndex = nextFilled(it.table.keys, it.currentIndex + 1);
	}

	public static void seekNext(HashSetIterator it) {
		advanceSetIterator(it);
	}

	// IntSet: emptyValue marks a free slot; adding emptyValue itself first picks a new, unused one
	static int probe(int[] keys, int empty, int key) {
		int mask = keys.length - 1;
		int i = mix(key) & mask;
		while (keys[i] != empty && keys[i] != key) {
			i = (i + 1) & mask;
		}
		return i;
	}

	static void deleteSlot(int[] keys, Object[] values, int empty, int i) {
		int mask = keys.length - 1;
		for (int j = (i + 1) & mask; keys[j] != empty; j = (j + 1) & mask) {
			if (((j - mix(keys[j])) & mask) >= ((j - i) & mask)) {
				keys[i] = keys[j];
				if (values != null) {
					values[i] = values[j];
				}
				i = j;
			}
		}
		keys[i] = empty;
		if (values != null) {
			values[i] = null;
		}
	}

	/** Picks a random empty marker that no key holds and writes it into every free slot. */
	static int newEmpty(int[] keys, int empty, java.util.Random random) {
		int next;
		do {
			next = random.nextInt();
		} while (next == empty || keys[probe(keys, empty, next)] == next);
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == empty) {
				keys[i] = next;
			}
		}
		return next;
	}

	/** Table twice as long holding the same keys (and values, when given, moved into newValues). */
	static int[] grow(int[] keys, Object[] values, Object[] newValues, int empty) {
		int[] table = new int[keys.length << 1];
		if (empty != 0) {
			java.util.Arrays.fill(table, empty);
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != empty) {
				int slot = probe(table, empty, keys[i]);
				table[slot] = keys[i];
				if (values != null) {
					newValues[slot] = values[i];
				}
			}
		}
		return table;
	}

	public static boolean add(IntSet set, int value) {
		if (value == set.emptyValue) {
			set.emptyValue = newEmpty(set.table, set.emptyValue, IntSet.random);
		}
		int slot = probe(set.table, set.emptyValue, value);
		if (set.table[slot] == value) {
			return false;
		}
		set.table[slot] = value;
		if (++set.size > set.table.length * set.capacity / 16) {
			set.table = grow(set.table, null, null, set.emptyValue);
		}
		return true;
	}

	public static boolean isEnabled(IntSet set, int value) {
		return value != set.emptyValue && set.table[probe(set.table, set.emptyValue, value)] == value;
	}

	public static void removeAt(IntSet set, int slot) {
		if (set.table[slot] != set.emptyValue) {
			deleteSlot(set.table, null, set.emptyValue, slot);
			set.size--;
		}
	}

	public static IntIterator iterator(IntSet set) {
		return new ValueIterator2(set, (byte) 0);
	}

	public static IntIterator intIterator(IntSet set) {
		return iterator(set);
	}

	public static void seekNextValue(ValueIterator2 it) {
		it.index = nextFilled(it.array.table, it.array.emptyValue, it.lastIndex + 1);
	}

	public static void moveToNext(ValueIterator2 it) {
		if (it.index == -1) {
			seekNextValue(it);
		}
		it.lastIndex = noMore(it.index, it.array.table.length);
		it.index = -1;
	}

	// IntKeyMap: same empty-key scheme as IntSet
	public static Object put(IntKeyMap map, int key, Object value) {
		if (key == map.emptyKey) {
			map.emptyKey = newEmpty(map.keys, map.emptyKey, IntKeyMap.random);
		}
		int slot = probe(map.keys, map.emptyKey, key);
		if (map.keys[slot] == key) {
			Object old = map.values[slot];
			map.values[slot] = value;
			return old;
		}
		map.keys[slot] = key;
		map.values[slot] = value;
		if (++map.size > map.keys.length * map.threshold / 16) {
			Object[] values = new Object[map.values.length << 1];
			map.keys = grow(map.keys, map.values, values, map.emptyKey);
			map.values = values;
		}
		return null;
	}

	public static Object lookup(IntKeyMap map, int key) {
		int slot = probe(map.keys, map.emptyKey, key);
		return key != map.emptyKey && map.keys[slot] == key ? map.values[slot] : null;
	}

	/** Removes the entry at slot and returns its value; a free slot gives null. */
	public static Object removeAt(IntKeyMap map, int slot) {
		if (map.keys[slot] == map.emptyKey) {
			return null;
		}
		Object old = map.values[slot];
		deleteSlot(map.keys, map.values, map.emptyKey, slot);
		map.size--;
		return old;
	}

	public static Object removeKey(IntKeyMap map, int key) {
		return key == map.emptyKey ? null : removeAt(map, probe(map.keys, map.emptyKey, key));
	}

	public static void clearMap(IntKeyMap map) {
		java.util.Arrays.fill(map.keys, map.emptyKey);
		java.util.Arrays.fill(map.values, null);
		map.size = 0;
	}

	public static void advance(IntMapIterator it) {
		it.nextIndex = nextFilled(it.map.keys, it.map.emptyKey, it.currentIndex + 1);
	}

	// RingBlockingQueue: waits on the queue's monitor, which the caller holds
	public static boolean awaitTimedOut(RingBlockingQueue queue, long deadline) throws InterruptedException {
		long left = deadline - System.nanoTime();
		if (left <= 0L) {
			return true;
		}
		queue.wait(left / 1000000L, (int) (left % 1000000L));
		return false;
	}

	// Log: records go to Log.logSink when it takes their level
	static void write(LogLevel level, Labeled label, Throwable cause, String format, Object... args) {
		LogSink sink = Log.logSink;
		if (sink.shouldLog(level)) {
			sink.log(System.currentTimeMillis(), level, label, args.length == 0 ? format : String.format(format, args), cause);
		}
	}

	public static void warn(Labeled label, String format, Object... args) {
		write(LogLevel.WARN, label, null, format, args);
	}

	public static void error(Labeled label, String message, Throwable cause) {
		write(LogLevel.ERROR, label, cause, message);
	}

	public static void logError(Labeled label, String message, Throwable cause) {
		write(LogLevel.ERROR, label, cause, message);
	}

	public static void info(Labeled label, String format, Object... args) {
		write(LogLevel.INFO, label, null, format, args);
	}

	public static void logInfo(Labeled label, String format, Object... args) {
		write(LogLevel.INFO, label, null, format, args);
	}

	public static void log(Labeled label, String format, Object... args) {
		write(LogLevel.WARN, label, null, format, args);
	}

	// ---- bootstrap, config, transformers ----



	// ---- game: block states, entities, models, rendering, GL ----



	private CodeUtil() {
	}
}
