/*
 * Holds a cell's size, grid, owning FormatState and position, plus mutable slot and selection
 * state.
 */
package miteren;

import java.awt.Point;

final class CellInfo
{
	public final int width;
	public final int[][] grid;
	public final FormatState owner;
	public int slot;
	public boolean selected;
	public final int height;
	public final Point position;

	public CellInfo(final int width, final int height, final FormatState owner, final Point position, final int[][] grid) {
		this.width = width;
		this.height = height;
		this.owner = owner;
		// The slot starts at -1 because the constructor takes no slot argument; it stays -1 until
		// one is assigned.
		this.slot = -1;
		this.position = position;
		this.grid = grid;
	}
}
