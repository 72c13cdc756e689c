/*
 * Turns the path strings that ModelCache.pathsOf yields for the source's paths into
 * ModelResourceLocation objects, building one on each next call; hasNext simply defers to that
 * underlying iterator.
 */
package miteren;

import java.util.Iterator;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;

public final class ModelLocationIterator implements Iterator {
	private Iterator delegate;
	private ResourceSource source;
	public ModelLocationIterator(final ResourceSource resourceSource) {
		this.source = resourceSource;
		this.delegate = ModelCache.pathsOf(this.source.paths).iterator();
	}
	@Override
	public final boolean hasNext() {
		return this.delegate.hasNext();
	}
	@Override
	public final Object next() {
		return new ModelResourceLocation((String) this.delegate.next());
	}
}
