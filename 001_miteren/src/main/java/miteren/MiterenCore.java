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

	// ---- class-file library ----



	// ---- collections, queues, executor, logging ----



	// ---- bootstrap, config, transformers ----



	// ---- game: block states, entities, models, rendering, GL ----

	/**
	 * The state table's get: the state with row (a property) set to column (a value), or null when
	 * the state has no such property or the property no such value.
	 */
	public static Object lookupState(BlockStateTable table, Object row, Object column) {
		try {
			return table.blockState.func_177226_a((IProperty) row, (Comparable) column);
		} catch (IllegalArgumentException | ClassCastException e) {
			return null;
		}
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
			int mid = low + high >>> 1;
			int value = palette[mid] & 0xFFFF;
			if (value < id) {
				low = mid + 1;
			} else if (value > id) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		return -(low + 1);
	}

	/**
	 * Writes entry index; bits is a power of two, so an entry never spans two longs.
	 */
	public static void setPackedBits(long[] data, int bits, int index, int value) {
		int shift = index * bits;
		long mask = (1L << bits) - 1;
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
			keyed[i] = (long) (palette[i] & 0xFFFF) << 32 | i;
		}
		Arrays.sort(keyed);
		int[] ranks = new int[n];
		for (int i = 0; i < n; ++i) {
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
				if (count == entities.length) {
					list.tileEntities = entities = Arrays.copyOf(entities, count << 1);
				}
				entities[count++] = (TileEntity) entity;
			}
		}
		for (int i = count; i < entities.length && entities[i] != null; ++i) {
			entities[i] = null;
		}
		list.cachedSize = count;
		return count;
	}

	public static void invalidateCache(WorldEntityList list) {
		list.cachedSize = -1;
	}

	public static int getEntityId(EntityCollection collection) {
		return collection.count;
	}

	public static Class getRegisteredClass(EntityCollection collection) {
		return collection.elementType;
	}

	public static Entity[] getEntities(EntityCollection collection) {
		return collection.elements;
	}



	private MiterenCore() {
	}
}
