package miteren;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class MiterenCore {

	// ---- collections, queues, executor, logging ----

	// RingBlockingQueue: level 0 and below go to the high ring, 1 to the normal ring, above 1 to the
	// low ring. An element goes to its ring's tail while the ring has room and its overflow queue is
	// empty, else to the overflow queue, so each level stays first in, first out.
	public static int nextIndex(int i) {
		// Indices wrap at 1024: 1023 + 1 gives 0. One slot always stays empty, so head == tail
		// means empty and tail one behind head means full.
		return (i + 1) & 1023;
	}

	public static int nextRingIndex(int i) {
		return (i + 1) & 1023;
	}

	public static int previousRingIndex(int i) {
		// 0 - 1 wraps to 1023, because & keeps the low ten bits of a negative int.
		return (i - 1) & 1023;
	}

	public static void offerInput(RingBlockingQueue q, Object o) {
		// The overflow queue must be empty first, or this element would pass older ones still
		// waiting there.
		if (q.highOverflow.isEmpty() && nextIndex(q.highTail) != q.highHead) {
			q.highBuffer[q.highTail] = o;
			q.highTail = nextIndex(q.highTail);
		} else {
			q.highOverflow.add(o);
		}
	}

	public static void offerOverflow(RingBlockingQueue q, Object o) {
		// Same rule for the normal ring.
		if (q.normalOverflow.isEmpty() && nextIndex(q.normalTail) != q.normalHead) {
			q.normalBuffer[q.normalTail] = o;
			q.normalTail = nextIndex(q.normalTail);
		} else {
			q.normalOverflow.add(o);
		}
	}

	public static void offerItem(RingBlockingQueue q, Object o) {
		// Same rule for the low ring.
		if (q.lowOverflow.isEmpty() && nextIndex(q.lowTail) != q.lowHead) {
			q.lowBuffer[q.lowTail] = o;
			q.lowTail = nextIndex(q.lowTail);
		} else {
			q.lowOverflow.add(o);
		}
	}

	/** Called with the high ring empty: moves what fits from its overflow queue into it. */
	public static boolean refillBuffer(RingBlockingQueue q) {
		// Returns whether the ring holds anything after moving what fits; overflow order is kept.
		while (!q.highOverflow.isEmpty() && nextIndex(q.highTail) != q.highHead) {
			q.highBuffer[q.highTail] = q.highOverflow.poll();
			q.highTail = nextIndex(q.highTail);
		}
		return q.highHead != q.highTail;
	}

	public static boolean refillInputBuffer(RingBlockingQueue q) {
		while (!q.normalOverflow.isEmpty() && nextIndex(q.normalTail) != q.normalHead) {
			q.normalBuffer[q.normalTail] = q.normalOverflow.poll();
			q.normalTail = nextIndex(q.normalTail);
		}
		return q.normalHead != q.normalTail;
	}

	public static boolean refillOutBuffer(RingBlockingQueue q) {
		while (!q.lowOverflow.isEmpty() && nextIndex(q.lowTail) != q.lowHead) {
			q.lowBuffer[q.lowTail] = q.lowOverflow.poll();
			q.lowTail = nextIndex(q.lowTail);
		}
		return q.lowHead != q.lowTail;
	}

	// DequeIterator's view of the three levels: start, end, overflow queue and ring, and the end set
	// back by a removal
	public static int getReadIndex(RingBlockingQueue q) {
		return q.highHead;
	}

	public static int getHeadIndex(RingBlockingQueue q) {
		return q.highTail;
	}

	public static java.util.Queue getPendingQueue(RingBlockingQueue q) {
		return q.highOverflow;
	}

	public static Object[] getBufferArray(RingBlockingQueue q) {
		return q.highBuffer;
	}

	/**
	 * This sets the high ring's tail.
	 */
	public static void setReadIndex(RingBlockingQueue q, int tail) {
		q.highTail = tail;
	}

	/**
	 * These read the normal ring: getLimit its head, getWriteIndex its tail.
	 */
	public static int getLimit(RingBlockingQueue q) {
		return q.normalHead;
	}

	public static int getWriteIndex(RingBlockingQueue q) {
		return q.normalTail;
	}

	public static java.util.Queue getOverflowQueue(RingBlockingQueue q) {
		return q.normalOverflow;
	}

	public static Object[] getDataArray(RingBlockingQueue q) {
		return q.normalBuffer;
	}

	public static void setStorageIndex(RingBlockingQueue q, int tail) {
		q.normalTail = tail;
	}

	public static int getReadLimit(RingBlockingQueue q) {
		return q.lowHead;
	}

	public static int getTailIndex(RingBlockingQueue q) {
		return q.lowTail;
	}

	public static java.util.Queue getOutputQueue(RingBlockingQueue q) {
		return q.lowOverflow;
	}

	public static Object[] getItemArray(RingBlockingQueue q) {
		return q.lowBuffer;
	}

	public static void setOutIndex(RingBlockingQueue q, int tail) {
		q.lowTail = tail;
	}

	// WorkerExecutor
	public static RingBlockingQueue getTaskQueue() {
		return WorkerExecutor.taskQueue;
	}

	public static Object pollItem(RingBlockingQueue q) {
		return q.poll();
	}

	public static int getStatus() {
		return WorkerExecutor.state;
	}

	public static void submitTask(java.util.concurrent.RunnableFuture task, int level) {
		// Any state other than 0 refuses new tasks: 1 once shutdownThreads starts, 2 once every
		// worker has ended.
		if (WorkerExecutor.state > 0) {
			throw new java.util.concurrent.RejectedExecutionException("executor shut down");
		}
		WorkerExecutor.taskQueue.enqueue(task, level);
	}

	/**
	 * Marks the executor shut down, then interrupts each worker (at once if now, else once the queue
	 * is empty and the worker idle) on a separate thread, which marks it terminated when all have
	 * ended. An interrupted worker still runs what it finds queued before it blocks again.
	 */
	public static void shutdownThreads(final boolean now) {
		// Set before the stopper starts, so submitTask refuses from this point on.
		WorkerExecutor.state = 1;
		Thread stopper = new Thread("FC worker shutdown") {
			@Override
			public void run() {
				for (Object o : WorkerExecutor.workers) {
					FCWorker worker = (FCWorker) o;
					// Polls every millisecond until the queue is empty and this worker is idle;
					// with now set, there is no wait.
					while (!now && (!WorkerExecutor.taskQueue.isEmpty() || worker.task != null)) {
						java.util.concurrent.locks.LockSupport.parkNanos(1000000L);
					}
					// again while it lives: a task may have taken the interrupt for itself
					try {
						while (worker.isAlive()) {
							worker.interrupt();
							worker.join(100L);
						}
					} catch (InterruptedException e) {
						// If the stopper itself is interrupted, it quits and the state stays at 1.
						return;
					}
				}
				// Reached only after every worker has ended.
				WorkerExecutor.state = 2;
			}
		};
		// A daemon, so a stalled shutdown cannot keep the JVM running.
		stopper.setDaemon(true);
		stopper.start();
	}

	// ---- bootstrap, config, mod container, tweaker ----

	/** The system property holding the version check's address; unset, there is no check. */
	public static final String VERSION_CHECK_PROPERTY = "miteren.versionCheckUrl";

	public static String getModName() {
		return "Miteren";
	}

	public static String getVersion() {
		return "2.0.180";
	}

	public static net.minecraftforge.fml.common.ModMetadata buildModMetadata() {
		net.minecraftforge.fml.common.ModMetadata metadata = new net.minecraftforge.fml.common.ModMetadata();
		metadata.modId = "miteren";
		metadata.name = getModName();
		metadata.version = getVersion();
		metadata.description = "Client and server optimizations.";
		return metadata;
	}

	/** Refuses the container exactly when the core's jar check (ResourceLoader.verifyJarSignature) did not pass. */
	public static void verifySignature(MiterenModContainer container) {
		ResourceLoader.assertCoreLoaded();
	}

	/**
	 * Block and item ids may change with the mappings (FMLModIdMappingEvent) or a server start. No
	 * cache of the mod keeps ids (state ids are read from Block's id map on every call), so there is
	 * nothing to rebuild; the reload is logged.
	 */
	public static void onIdMappingsChanged() {
		CodeUtil.info(Log.generalLogger, "Id mappings reloaded.");
	}

	/** Starts the version check on a daemon thread when its address is set. */
	public static void startVersionCheck(UpdateCheckState state) {
		state.url = System.getProperty(VERSION_CHECK_PROPERTY);
		if (state.url == null)
			return;
		Thread thread = new Thread(new DeferredRunner(state), "Miteren version check");
		thread.setDaemon(true);
		thread.start();
	}

	/** Reads the latest version, the first line of the address's text. */
	public static void checkVersion(UpdateCheckState state) {
		try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(new java.net.URL(state.url).openStream(), java.nio.charset.StandardCharsets.UTF_8))) {
			// Only the first line is read; an empty response leaves latestVersion null.
			String line = reader.readLine();
			state.latestVersion = line == null ? null : line.trim();
		} catch (java.io.IOException e) {
			// The failure is kept for reportVersionCheck instead of being thrown on the check
			// thread.
			state.error = e;
		}
	}

	public static void reportVersionCheck(UpdateCheckState state) {
		// Any version that differs from this one is reported as available; no ordering is
		// compared. With no error and no version, the check reports up to date.
		if (state.error != null)
			CodeUtil.warn(Log.generalLogger, "Version check failed: %s", state.error);
		else if (state.latestVersion != null && !state.latestVersion.equals(getVersion()))
			CodeUtil.info(Log.generalLogger, "Miteren %s is available (this is %s).", state.latestVersion, getVersion());
		else
			CodeUtil.info(Log.generalLogger, "Miteren is up to date.");
		// done is set last, after the result has been logged.
		state.done = true;
	}



	// ---- GL, LWJGL hooks, font ----

	/** The GL vendor, renderer and version, as GLInfoQuery stores them. */
	private static final String[] versionInfo = new String[3];

	/** When the core was loaded (System.nanoTime). */
	private static final long startNanos = System.nanoTime();

	/**
	 * Returns the shared array itself, so a write through it is seen by every caller.
	 */
	public static String[] getVersionInfo() {
		return versionInfo;
	}

	public static Labeled getLogger() {
		return Log.generalLogger;
	}

	public static long getStartNanos() {
		return startNanos;
	}


	// ---- game: models, chunk rendering ----

	/**
	 * The number of workers that build sections: WorkerExecutor's, one per processor.
	 */
	public static int getThreadCount() {
		return WorkerExecutor.workers.size();
	}



	// ---- game: block states, entities, models, rendering, GL ----

	/**
	 * The state table's get: the state with row (a property) set to column (a value), or null when
	 * the state has no such property or the property no such value.
	 */
	public static Object lookupState(BlockStateTable table, Object row, Object column) {
		// A property the state lacks, a value the property lacks, or a row or column of the wrong
		// type all end as null.
		try {
			return table.blockState.func_177226_a((IProperty) row, (Comparable) column);
		} catch (IllegalArgumentException | ClassCastException e) {
			return null;
		}
	}

	/**
	 * The vanilla state table's get: the state's property map with row set to column, looked up in
	 * the container's map of states (StateUtil), or null.
	 */
	public static Object withPropertyCopy(BlockStateTable2 table, Object row, Object column) {
		OpenAddressMap properties = new OpenAddressMap(table.state.func_177228_b());
		// Without this check, put would add a property the block does not have.
		if (!properties.containsKey(row)) {
			return null;
		}
		properties.put(row, column);
		return table.state.func_177230_c().func_176194_O().FCi.get(properties);
	}

	/**
	 * The state's id in Block.BLOCK_STATE_IDS; a state without one counts as air (0).
	 */
	public static int getStateId(IBlockState state) {
		Integer id = (Integer) EmptyState.identityMap.get(state);
		return id != null ? id : 0;
	}

	/**
	 * The state with this id in Block.BLOCK_STATE_IDS; an unknown id gives air.
	 */
	public static IBlockState getStateById(int id) {
		ArrayList states = EmptyState.idList;
		// A negative id, an id past the end, or an empty slot all give the empty state.
		IBlockState state = id >= 0 && id < states.size() ? (IBlockState) states.get(id) : null;
		return state != null ? state : EmptyState.emptyBlockState;
	}

	/**
	 * Searches the first n entries of a sorted palette, comparing unsigned. A miss gives
	 * -(insertion point + 1).
	 */
	public static int binarySearch(short[] palette, int n, int id) {
		int low = 0;
		int high = n - 1;
		while (low <= high) {
			// This parses as (low + high) >>> 1; the unsigned shift keeps the mean right even if
			// the sum overflows.
			int mid = low + high >>> 1;
			// & 0xFFFF reads the short unsigned, so ids from 32768 up sort above smaller ones.
			int value = palette[mid] & 0xFFFF;
			if (value < id) {
				low = mid + 1;
			} else if (value > id) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		// Example: palette {3, 7} and id 5 leave low at 1, so the result is -2.
		return -(low + 1);
	}

	/**
	 * Turns a uniform container into a packed one at one bit per entry: the sorted palette holds the
	 * old and the new id, every entry the old one except index, which gets the new one.
	 */
	public static void initPalette(StateContainer container, int id, int index) {
		// A uniform container keeps its only id in paletteSize.
		int old = container.paletteSize & 0xFFFF;
		short[] palette = new short[2];
		palette[0] = (short) Math.min(old, id);
		palette[1] = (short) Math.max(old, id);
		// 64 longs hold 4096 one-bit entries.
		long[] data = new long[64];
		if (old > id) {
			// the old id sits at palette index 1, so every entry starts at 1
			Arrays.fill(data, -1L);
		}
		// Example: old 5 and id 9 give palette {5, 9}, entries 0 and index set to 1. Old 9 and id
		// 5 give entries 1 and index set to 0.
		setPackedBits(data, 1, index, old > id ? 0 : 1);
		container.palette = palette;
		container.paletteSize = 2;
		container.bitsPerEntry = 1;
		container.dataArray = data;
	}

	/**
	 * Inserts id into the sorted palette at insertAt and stores it at index. The stored indices from
	 * insertAt up move one place; the width doubles when the palette outgrows it, and a palette of
	 * more than 255 entries gives way to raw 16-bit ids.
	 */
	public static void setPaletteEntry(StateContainer container, int id, int insertAt, int index) {
		short[] palette = container.palette;
		int size = container.paletteSize;
		int bits = container.bitsPerEntry;
		long[] data = container.dataArray;
		// A 256th entry is refused here. Instead the container switches to raw ids: 16 << 6 = 1024
		// longs of four 16-bit entries each.
		if (size >= 0xFF) {
			long[] raw = new long[16 << 6];
			for (int i = 0; i < 4096; ++i) {
				// Each entry is decoded through the old palette, so the raw array holds ids, not
				// indices.
				setPackedBits(raw, 16, i, palette[getPackedBits(data, bits, i)] & 0xFFFF);
			}
			setPackedBits(raw, 16, index, id);
			container.palette = null;
			container.paletteSize = 0;
			container.bitsPerEntry = 16;
			container.dataArray = raw;
			return;
		}
		// Widths double (1, 2, 4, 8), so they stay powers of two, as setPackedBits needs. Example:
		// a fifth entry at 2 bits exceeds 4 and goes to 4 bits.
		int newBits = size + 1 > 1 << bits ? bits << 1 : bits;
		long[] newData = newBits != bits ? new long[newBits << 6] : data;
		for (int i = 0; i < 4096; ++i) {
			int value = getPackedBits(data, bits, i);
			// With the width unchanged the data is rewritten in place, and only indices at or past
			// insertAt change. With a new width every entry is copied.
			if (value >= insertAt || newBits != bits) {
				setPackedBits(newData, newBits, i, value >= insertAt ? value + 1 : value);
			}
		}
		if (size == palette.length) {
			palette = Arrays.copyOf(palette, size << 1);
		}
		// Shifts the palette tail up by one, matching the +1 given to stored indices.
		System.arraycopy(palette, insertAt, palette, insertAt + 1, size - insertAt);
		palette[insertAt] = (short) id;
		setPackedBits(newData, newBits, index, insertAt);
		container.palette = palette;
		container.paletteSize = (short) (size + 1);
		container.bitsPerEntry = (short) newBits;
		container.dataArray = newData;
	}

	/**
	 * Writes entry index; bits is a power of two, so an entry never spans two longs.
	 */
	public static void setPackedBits(long[] data, int bits, int index, int value) {
		int shift = index * bits;
		long mask = (1L << bits) - 1;
		// Example: bits 4 and index 17 give shift 68, so long 1 at bit 4. value & mask drops bits
		// past the width.
		data[shift >>> 6] = data[shift >>> 6] & ~(mask << (shift & 0x3F)) | (value & mask) << (shift & 0x3F);
	}

	static int getPackedBits(long[] data, int bits, int index) {
		int shift = index * bits;
		return (int) (data[shift >>> 6] >>> (shift & 0x3F) & (1L << bits) - 1);
	}

	/**
	 * Sorts the first n palette entries (unsigned) and returns, for each old index, its new one.
	 */
	public static int[] computeRanks(short[] palette, int n) {
		long[] keyed = new long[n];
		for (int i = 0; i < n; ++i) {
			// Id in the high half, old index in the low: sorting the longs orders by unsigned id.
			// Example: {9, 5} sorts to {5, 9} with ranks {1, 0}.
			keyed[i] = (long) (palette[i] & 0xFFFF) << 32 | i;
		}
		Arrays.sort(keyed);
		int[] ranks = new int[n];
		for (int i = 0; i < n; ++i) {
			// (int) keeps the low half, the old index.
			ranks[(int) keyed[i]] = i;
			palette[i] = (short) (keyed[i] >>> 32);
		}
		return ranks;
	}

	/**
	 * Sorts the first n palette entries, unsigned.
	 */
	public static void insertionSort(short[] palette, int n) {
		for (int i = 1; i < n; ++i) {
			short entry = palette[i];
			int j = i - 1;
			// Stops at a value that is not larger, so equal ids keep their order.
			for (; j >= 0 && (palette[j] & 0xFFFF) > (entry & 0xFFFF); --j) {
				palette[j + 1] = palette[j];
			}
			palette[j + 1] = entry;
		}
	}

	/**
	 * Reads 4096 entries of bitsIn bits in the game's layout (bitsIn * 64 longs, an entry may span
	 * two longs), maps them through ranks when given, and stores them at bitsStored bits in out.
	 * paletteSize is only the count the ranks were made for; an index past it is kept as is.
	 */
	public static void readPalette(PacketBuffer buffer, int bitsIn, int bitsStored, int paletteSize, int[] ranks, long[] out) {
		// bitsIn * 64 longs hold exactly 4096 entries of bitsIn bits.
		long[] in = new long[bitsIn << 6];
		for (int i = 0; i < in.length; ++i) {
			in[i] = buffer.readLong();
		}
		long mask = (1L << bitsIn) - 1;
		for (int i = 0; i < 4096; ++i) {
			int shift = i * bitsIn;
			int word = shift >>> 6;
			int offset = shift & 0x3F;
			long bits = in[word] >>> offset;
			// Example: bitsIn 5 and entry 12 give offset 60. That is 4 bits from this long and 1
			// from the next. Offset is above 0 here, so the shift stays below 64.
			if (offset + bitsIn > 64) {
				bits |= in[word + 1] << 64 - offset;
			}
			int value = (int) (bits & mask);
			if (ranks != null && value < paletteSize) {
				value = ranks[value];
			}
			setPackedBits(out, bitsStored, i, value);
		}
	}

	public static Object getTileEntityAt(WorldEntityList list, int index) {
		// A negative cachedSize means stale; the list is rebuilt on the next read.
		int size = list.cachedSize < 0 ? collectTileEntities(list) : list.cachedSize;
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("index " + index + ", size " + size);
		}
		return list.tileEntities[index];
	}

	/**
	 * Copies the list's source into tileEntities (growing it), drops the references past the end,
	 * and records and returns the count.
	 */
	public static int collectTileEntities(WorldEntityList list) {
		TileEntity[] entities = list.tileEntities;
		int count = 0;
		if (list.source != null) {
			for (Object entity : list.source) {
				// tileEntities must start with at least one slot, because doubling a zero-length
				// array gives zero length.
				if (count == entities.length) {
					list.tileEntities = entities = Arrays.copyOf(entities, count << 1);
				}
				entities[count++] = (TileEntity) entity;
			}
		}
		// Slots are always filled from 0 up, so the non-null slots form a prefix and the first
		// null ends the old tail.
		for (int i = count; i < entities.length && entities[i] != null; ++i) {
			entities[i] = null;
		}
		list.cachedSize = count;
		return count;
	}

	public static void invalidateCache(WorldEntityList list) {
		// Marks the cache stale; the list is rebuilt lazily by getTileEntityAt.
		list.cachedSize = -1;
	}

	public static int getCount(EntityCollection collection) {
		return collection.count;
	}

	public static Class getElementType(EntityCollection collection) {
		return collection.elementType;
	}

	public static Entity[] getEntities(EntityCollection collection) {
		return collection.elements;
	}



	private MiterenCore() {
	}
}
