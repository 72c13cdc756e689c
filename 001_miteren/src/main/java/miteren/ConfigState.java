package miteren;

/**
 * Plain mutable state: flags start false and references start null until a caller sets them.
 */
public class ConfigState {
	public boolean active;

	public ConfigState() {
	}

	public IntKeyMap policy;

	public boolean dirty;

	public boolean closed;

	public IntSet source;

	public boolean strict;

	public boolean verbose;

	public boolean locked;

	/** Recording: the active texture unit was changed. */
	public boolean textureChanged;

	/** Recording: per texture unit (as in RenderState3.lights), what was changed. */
	public final Unit[] units = new Unit[64];

	public static class Unit {
		/** its current texture coordinates */
		public boolean changed;
	}
}
