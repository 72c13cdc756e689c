package miteren;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class Asm {

	// ---- class-file library ----

	/**
	 * A frame's types with NamedPatcher's class renames (CodeUtil.mapClassName) applied to the
	 * internal names; a new array only when one changes.
	 */
	public static Object[] remapFrameArray(NamedPatcher patcher, Object[] types, String owner) {
		Object[] result = types;
		for (int i = 0; types != null && i < types.length; i++) {
			if (types[i] instanceof String) {
				String mapped = CodeUtil.mapClassName(patcher, (String) types[i], owner);
				if (mapped != types[i]) {
					if (result == types)
						result = types.clone();
					result[i] = mapped;
				}
			}
		}
		return result;
	}


	// ---- collections, queues, executor, logging ----

	public static int ceilingPow2(int n) {
		return CodeUtil.tableSize(n);
	}

	public static int tableSizeFor(int n) {
		return CodeUtil.tableSize(n);
	}

	public static int nextPowerOfTwo(int n) {
		return CodeUtil.tableSize(n);
	}

	// FastHashMap: keys compared with equals
	public static int findSlot(FastHashMap map, Object key) {
		return CodeUtil.probe(map.keyArray, key, key.hashCode(), null, false);
	}

	public static void grow(FastHashMap map) {
		Object[] keys = map.keyArray;
		Object[] values = map.valueArray;
		map.keyArray = new Object[keys.length << 1];
		map.valueArray = new Object[keys.length << 1];
		CodeUtil.reinsert(keys, values, map.keyArray, map.valueArray, false);
	}

	/** Removes the entry at slot and returns its value; a free slot gives null. */
	public static Object removeSlot(FastHashMap map, int slot) {
		if (map.keyArray[slot] == FastHashMap.NULL_VALUE) {
			return null;
		}
		Object old = map.valueArray[slot];
		CodeUtil.deleteSlot(map.keyArray, map.valueArray, null, slot, false);
		map.size--;
		return old;
	}

	public static void removeAt(FastHashMap map, int slot) {
		removeSlot(map, slot);
	}

	public static void seekNext(ArrayMapIterator it) {
		it.nextIndex = CodeUtil.nextFilled(it.table.keyArray, it.lastIndex + 1);
	}

	// OpenAddressMap value iterator
	public static void advance(MapIterator it) {
		CodeUtil.advance(it);
	}

	// ConcurrentSet
	public static int findSlot(ConcurrentSet set, Object o) {
		return CodeUtil.probe(set.elements, o, o.hashCode(), null, false);
	}

	public static void rehash(ConcurrentSet set) {
		Object[] elements = set.elements;
		set.elements = new Object[elements.length << 1];
		CodeUtil.reinsert(elements, null, set.elements, null, false);
	}

	/** Deletes the element at slot; a free slot gives false. */
	public static boolean removeSlot(ConcurrentSet set, int slot) {
		if (set.elements[slot] == ConcurrentSet.removedMarker) {
			return false;
		}
		CodeUtil.deleteSlot(set.elements, null, null, slot, false);
		set.size--;
		return true;
	}

	// EntryTable: probes from the hash the caller gives, which each slot keeps in counts
	public static int findSlot(EntryTable table, Object key, int hash) {
		return CodeUtil.probe(table.keys, key, hash, table.counts, false);
	}

	public static void removeEntry(EntryTable table, int slot) {
		if (table.keys[slot] != EntryTable.NO_KEY) {
			CodeUtil.deleteSlot(table.keys, table.values, table.counts, slot, false);
			table.size--;
		}
	}

	public static void addToSet(IntSet set, int value) {
		CodeUtil.add(set, value);
	}

	/** Takes the last element off the int ring after a removal has shifted the rest down. */
	public static void compactRing(ChunkStorage ring) {
		ring.tail = (ring.tail - 1) & (ring.data.length - 1);
	}

	// Log
	public static void logError(Labeled label, String message, Throwable cause) {
		CodeUtil.write(LogLevel.ERROR, label, cause, message);
	}

	public static void logWarning(Labeled label, String message) {
		CodeUtil.write(LogLevel.WARN, label, null, message);
	}

	public static void logFormat(Labeled label, String format, Object[] args) {
		CodeUtil.write(LogLevel.WARN, label, null, format, args);
	}

	// ---- bootstrap, config, mod container, tweaker ----

	/** The validator of a config constraint annotation (TypeRegistry). */
	public static void register(Class annotation, AnnotationBase validator) {
		TypeRegistry.byIdentity.put(annotation, validator);
	}


	// ---- transformer registry and class transformers ----



	// ---- GL, LWJGL hooks, font ----



	// ---- game: models, chunk rendering ----



	// ---- game: block states, entities, models, rendering, GL ----



	private Asm() {
	}
}
