/*
 * Pairs a ChunkStorage of capacity 1024 with a reusable mutable block position, and both are
 * created per cursor.
 */
package miteren;

import net.minecraft.util.math.BlockPos;

/**
 * The byte constructor ignores its argument and runs the no-argument constructor, so both
 * constructors give identical cursors.
 */
final class ChunkCursor {
	public final ChunkStorage chunks = new ChunkStorage(1024);
	public final BlockPos.MutableBlockPos pos;
	
	public ChunkCursor() {
		this.pos = new BlockPos.MutableBlockPos();
	}
	
	public ChunkCursor(byte unused) {
		this();
	}
}
