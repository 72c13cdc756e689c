/*
 * Drives each table with the same seeded random operations as a java.util reference and asserts
 * equal results after every step. The pairs are FastHashMap with HashMap, OpenAddressMap with
 * IdentityHashMap, and ObjectHashSet and ConcurrentSet with HashSet; IntSet is driven through
 * CodeUtil. checkMap and checkSet grow the table, then narrow the key range, and now and then
 * remove by iterator through iteratorRemove, which also confirms that the iterator reaches every
 * key present. Other tests compare RingBufferIterator with ArrayList's ListIterator on a wrapped
 * ring and check ObjectArrayPair and IndexedKey equality. They also check that MultiValueSet
 * yields a ModelStateCache's lists as flat entries.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.Set;
import java.util.function.IntFunction;

import org.junit.jupiter.api.Test;

/**
 * Each open-address structure, the int ring and the multimap view against their java.util
 * counterparts on the same random operations,
 * through growth, removal and removal by iterator.
 */
class UtilTablesTest {
	/**
	 * Operations per randomized run; each run switches its key range at ROUNDS / 2.
	 */
	static final int ROUNDS = 30000;

	/** Removes by iterator every element picked by its hash (so a second visit decides alike). */
	static Set<Object> iteratorRemove(Iterator it, Collection<Object> ref, Set<Object> seen, int phase) {
		while (it.hasNext()) {
			Object e = it.next();
			Object k = e instanceof Map.Entry ? ((Map.Entry) e).getKey() : e;
			seen.add(k);
			// The choice rests only on identity hash and phase, so any pass judges a key alike;
			// phase 2, for example, picks keys whose hash ends in binary 10.
			if ((System.identityHashCode(k) & 3) == phase) {
				// Even phases call hasNext first, so remove must still drop the element last
				// returned after the cursor has moved on.
				if ((phase & 1) == 0) {
					it.hasNext();
				}
				it.remove();
				assertThrows(IllegalStateException.class, it::remove);
				// The removed key must have been in the reference; removing it there too keeps
				// both sides equal for later checks.
				assertTrue(ref.remove(k));
			}
		}
		return seen;
	}

	static void checkMap(Map m, Map ref, IntFunction<Object> keys, Random r) {
		for (int round = 0; round < ROUNDS; round++) {
			// The first half draws from 3000 keys so the table grows; the second half narrows to
			// 600 keys.
			Object k = keys.apply(r.nextInt(round < ROUNDS / 2 ? 3000 : 600));
			// One value in eight is null, so null values pass through put, get and containsValue.
			Integer v = r.nextInt(8) == 0 ? null : Integer.valueOf(r.nextInt(100));
			switch (r.nextInt(7)) {
			case 0:
			case 1:
				assertEquals(ref.put(k, v), m.put(k, v));
				break;
			case 2:
				assertEquals(ref.remove(k), m.remove(k));
				break;
			case 3:
				// (a key mapped to null counts as present here, unlike Map's default)
				if (ref.get(k) != null || !ref.containsKey(k)) {
					assertEquals(ref.putIfAbsent(k, v), m.putIfAbsent(k, v));
				}
				break;
			case 4:
				assertEquals(ref.get(k), m.get(k));
				assertEquals(ref.containsKey(k), m.containsKey(k));
				assertEquals(ref.containsValue(v), m.containsValue(v));
				break;
			case 5:
				// Null becomes 1, so the entry to remove always has a real value.
				v = v == null ? Integer.valueOf(1) : v;
				// entrySet().remove must return true exactly when the key is present with an equal
				// value, as the reference's contains reports.
				assertEquals(ref.entrySet().contains(new AbstractMap.SimpleEntry(k, v)), m.entrySet().remove(new AbstractMap.SimpleEntry(k, v)));
				ref.entrySet().remove(new AbstractMap.SimpleEntry(k, v));
				break;
			default:
				if (r.nextInt(300) == 0) {
					// An identity set, so equal but distinct String keys in the OpenAddressMap
					// test count as separate keys.
					Set<Object> before = Collections.newSetFromMap(new IdentityHashMap());
					before.addAll(ref.keySet());
					Iterator it = (r.nextBoolean() ? m.keySet() : m.entrySet()).iterator();
					assertEquals(before, iteratorRemove(it, ref.keySet(), Collections.newSetFromMap(new IdentityHashMap()), round & 3));
				}
			}
			assertEquals(ref.size(), m.size());
		}
		assertEquals(ref, m);
		if (m instanceof OpenAddressMap) {
			// (FastHashMap keeps Object's equals)
			assertEquals(m, ref);
		}
		List<Integer> values = new ArrayList<>(m.values());
		List<Integer> refValues = new ArrayList<>(ref.values());
		// Both value lists are sorted, nulls first, because iteration order may differ between the
		// maps.
		values.sort(Comparator.nullsFirst(Comparator.<Integer>naturalOrder()));
		refValues.sort(Comparator.nullsFirst(Comparator.<Integer>naturalOrder()));
		assertEquals(refValues, values);
		// Clearing the values view must empty the map and its entry view.
		m.values().clear();
		assertTrue(m.isEmpty() && m.entrySet().isEmpty() && !m.entrySet().iterator().hasNext());
	}

	static void checkSet(Set s, Random r) {
		Set<Object> ref = new HashSet<>();
		for (int round = 0; round < ROUNDS; round++) {
			Integer k = Integer.valueOf(r.nextInt(round < ROUNDS / 2 ? 3000 : 600));
			switch (r.nextInt(6)) {
			case 0:
			case 1:
				assertEquals(ref.add(k), s.add(k));
				break;
			case 2:
				assertEquals(ref.remove(k), s.remove(k));
				break;
			case 3:
				assertEquals(ref.contains(k), s.contains(k));
				break;
			case 4:
				// About once in 200 such rounds, runs retainAll with 1500 random values drawn from
				// the full range.
				if (r.nextInt(200) == 0) {
					// a set, then a long list: the two ways retainAll takes
					Collection<Object> keep = r.nextBoolean() ? new HashSet<>() : new ArrayList<>();
					for (int i = 0; i < 1500; i++) {
						keep.add(Integer.valueOf(r.nextInt(3000)));
					}
					assertEquals(ref.retainAll(keep), s.retainAll(keep));
				}
				break;
			default:
				if (r.nextInt(300) == 0) {
					Set<Object> before = new HashSet<>(ref);
					assertEquals(before, iteratorRemove(s.iterator(), ref, new HashSet<>(), round & 3));
				}
			}
			assertEquals(ref.size(), s.size());
		}
		assertEquals(ref, new HashSet<>(Arrays.asList(s.toArray())));
		assertTrue(s.containsAll(ref));
		// removeAll with a list must report a change exactly when the set had elements, and must
		// leave it empty.
		assertEquals(!ref.isEmpty(), s.removeAll(new ArrayList<>(ref)));
		assertTrue(s.isEmpty());
	}

	@Test
	void fastHashMapActsAsHashMap() {
		String[] pool = new String[3000];
		for (int i = 0; i < pool.length; i++) {
			pool[i] = "k" + i;
		}
		checkMap(new FastHashMap(), new HashMap(), i -> pool[i], new Random(1));
	}

	@Test
	void openAddressMapActsAsIdentityHashMap() {
		// equal but distinct keys are distinct entries
		Object[] pool = new Object[3000];
		for (int i = 0; i < pool.length; i++) {
			// Indices i and i + 700 hold equal strings that are different objects, so 3000 keys
			// carry only 700 distinct texts.
			pool[i] = new String("k" + (i % 700));
		}
		checkMap(new OpenAddressMap(), new IdentityHashMap(), i -> pool[i], new Random(2));
		// a copy of an empty map is an empty map
		assertTrue(new OpenAddressMap(new HashMap()).isEmpty());
	}

	@Test
	void equalArrayPairsAndIndexedKeysAreFoundInAHashSet() {
		// Two pairs with separate but equal key arrays and a shared value array; the set must find
		// b through a's entry, and IndexedKey(3, b) through IndexedKey(3, a), so equality and hash
		// must follow the arrays' contents.
		ObjectArrayPair a = new ObjectArrayPair(), b = new ObjectArrayPair();
		a.keys = new Object[] {"k"};
		b.keys = new Object[] {"k"};
		a.values = b.values = new Object[] {1};
		Set<Object> set = new HashSet<>(Arrays.asList(a, new IndexedKey(3, a)));
		assertTrue(set.contains(b));
		assertTrue(set.contains(new IndexedKey(3, b)));
	}

	@Test
	void objectHashSetActsAsHashSet() {
		checkSet(new ObjectHashSet((byte) 0), new Random(3));
	}

	@Test
	void concurrentSetActsAsHashSet() {
		checkSet(new ConcurrentSet(), new Random(4));
	}

	@Test
	void intSetActsAsHashSet() {
		Random r = new Random(5);
		IntSet set = new IntSet();
		Set<Integer> ref = new HashSet<>();
		for (int round = 0; round < ROUNDS; round++) {
			// 0 and the current empty marker come up often, so the marker has to move
			int v = r.nextInt(10) == 0 ? set.emptyValue : r.nextInt(round < ROUNDS / 2 ? 3000 : 600) - 300;
			if (r.nextBoolean()) {
				assertEquals(ref.add(v), CodeUtil.add(set, v));
			} else {
				assertEquals(ref.contains(v), CodeUtil.isEnabled(set, v));
			}
			if (r.nextInt(400) == 0) {
				Set<Object> before = new HashSet<>(ref);
				Set<Object> seen = new HashSet<>();
				for (IntIterator it = CodeUtil.intIterator(set); it.hasNext();) {
					int k = it.nextInt();
					seen.add(k);
					// Removes ints whose two low bits equal round & 3; negatives take part too,
					// for example -3 & 3 = 1.
					if ((k & 3) == (round & 3)) {
						it.remove();
						assertThrows(IllegalStateException.class, it::remove);
						ref.remove(k);
					}
				}
				assertEquals(before, seen);
			}
			assertEquals(ref.size(), set.size);
		}
		Set<Object> all = new HashSet<>();
		// Both forEach and the boxed iterator of a copy must yield exactly the reference's
		// elements.
		set.forEach(all::add);
		assertEquals(ref, all);
		assertEquals(ref, toSet(new IntSet(set)));
	}

	static Set<Object> toSet(IntSet set) {
		Set<Object> out = new HashSet<>();
		for (Object o : set) {
			out.add(o);
		}
		return out;
	}

	@Test
	void intRingIteratorActsAsListIterator() {
		Random r = new Random(10);
		for (int run = 0; run < 300; run++) {
			// A 64-slot ring whose indices wrap with & 63.
			ChunkStorage ring = new ChunkStorage(64);
			List<Integer> ref = new ArrayList<>();
			// a random start, so the ring often wraps past the array end
			ring.head = ring.tail = r.nextInt(64);
			// At most 63 elements, since head equal to tail reads as an empty ring in the readback
			// loop below.
			for (int n = r.nextInt(64); n > 0; n--) {
				int v = r.nextInt(1000);
				ring.data[ring.tail] = v;
				// Advances with wrap: tail 63 becomes (63 + 1) & 63 = 0.
				ring.tail = (ring.tail + 1) & 63;
				ref.add(v);
			}
			ListIterator<Integer> li = ref.listIterator();
			RingBufferIterator ri = new RingBufferIterator(ring);
			for (int op = 0; op < 100; op++) {
				assertEquals(li.hasNext(), ri.hasNext());
				assertEquals(li.hasPrevious(), ri.hasPrevious());
				assertEquals(li.nextIndex(), ri.nextIndex());
				switch (r.nextInt(4)) {
				case 0:
					if (li.hasNext()) {
						assertEquals((int) li.next(), ri.next());
					} else {
						assertThrows(NoSuchElementException.class, ri::next);
					}
					break;
				case 1:
					if (li.hasPrevious()) {
						assertEquals((int) li.previous(), ri.previous());
					}
					break;
				case 2:
					// ArrayList's iterator decides when remove or set is allowed; where it throws
					// IllegalStateException the ring iterator must throw too, and otherwise both
					// make the change.
					try {
						li.remove();
					} catch (IllegalStateException e) {
						assertThrows(IllegalStateException.class, ri::remove);
						break;
					}
					ri.remove();
					break;
				default:
					int v = r.nextInt(1000);
					try {
						li.set(v);
					} catch (IllegalStateException e) {
						assertThrows(IllegalStateException.class, () -> ri.set(v));
						break;
					}
					ri.set(v);
				}
			}
			List<Integer> left = new ArrayList<>();
			// Reads the ring from head to tail after the edits; the result must match the edited
			// list.
			for (int i = ring.head; i != ring.tail; i = (i + 1) & 63) {
				left.add(ring.data[i]);
			}
			assertEquals(ref, left);
		}
	}

	@Test
	void multiValueSetFlattensTheLists() {
		Random r = new Random(8);
		ModelStateCache cache = new ModelStateCache();
		List<Object> ref = new ArrayList<>();
		for (int key = 0; key < 200; key++) {
			List<Object> list = new ArrayList<>();
			// Lists hold 0 to 3 values, so some keys have empty lists that the iterator must step
			// over.
			for (int n = r.nextInt(4); n > 0; n--) {
				list.add(key + "/" + n);
			}
			cache.settings.put("c" + key, list);
		}
		// The reference follows the settings map's value order, which is the order MultiValueSet
		// is expected to flatten in.
		for (Object list : cache.settings.values()) {
			ref.addAll((List) list);
		}
		List<Object> seen = new ArrayList<>();
		for (Iterator it = new MultiValueSet(cache).iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Each entry's key is the list's "c" key, and its value starts with that key's number
			// and a slash, for example key c12 with value 12/2.
			assertTrue(((String) e.getValue()).startsWith(((String) e.getKey()).substring(1) + "/"));
			seen.add(e.getValue());
			if (r.nextInt(3) == 0) {
				// hasNext before remove may already stand on the next key's list
				it.hasNext();
				it.remove();
				ref.remove(e.getValue());
			}
		}
		List<Object> left = new ArrayList<>();
		new MultiValueSet(cache).forEach(e -> left.add(((Map.Entry) e).getValue()));
		// What remains after the removals must come back in the same order and with a matching
		// size.
		assertEquals(ref, left);
		assertEquals(ref.size(), new MultiValueSet(cache).size());
		// No value may be returned twice.
		assertEquals(seen.size(), new HashSet<>(seen).size());
	}
}
