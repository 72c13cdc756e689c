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
}
