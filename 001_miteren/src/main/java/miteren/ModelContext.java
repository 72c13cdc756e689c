package miteren;

import java.util.Map;

/**
 * The models known while one thread loads models: parsed model keys by location
 * ("minecraft:block/cube"), where parents are found.
 */
final class ModelContext {
	public final Map models;

	/**
	 * Keeps the caller's map itself, so later changes to it are seen here.
	 */
	public ModelContext(Map models) {
		this.models = models;
	}
}
