package miteren;

import java.util.Collection;

/**
 * Model source paths, such as "minecraft:stone#normal".
 */
final class ResourceSource {
	public final Collection paths;

	public ResourceSource(Collection paths) {
		// The collection is kept as given, not copied.
		this.paths = paths;
	}
}
