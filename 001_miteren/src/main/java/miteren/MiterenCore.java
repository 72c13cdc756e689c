package miteren;

/**
 * Static hub of shared helpers that the mod's classes call. Members are grouped by the area that
 * uses them.
 */
public final class MiterenCore {

	// ---- class-file library ----



	// ---- collections, queues, executor, logging ----



	// ---- bootstrap, config, transformers ----



	// ---- game: block states, entities, models, rendering, GL ----



	private MiterenCore() {
	}
}
