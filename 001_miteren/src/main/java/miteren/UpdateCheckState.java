package miteren;

/**
 * One version check: the address it reads, then what came back.
 */
public class UpdateCheckState {
	/**
	 * Each field is volatile, so another thread reads the latest write. A reader that sees done
	 * true also sees the writes made before done was set.
	 */
	public volatile String url;

	/**
	 * Stays null until a result is stored.
	 */
	public volatile String latestVersion;

	public volatile Exception error;

	/** Set once the result is reported. */
	public volatile boolean done;
}
