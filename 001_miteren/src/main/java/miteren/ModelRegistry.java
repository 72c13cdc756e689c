/*
 * Stands in for a RegistrySimple of baked models. Puts, lookups, random picks and key checks are
 * handed to BlockUtil's model store, while iteration and the key set use read-only wrappers taken
 * at construction. Arguments are cast to ModelResourceLocation and IBakedModel, so an argument of
 * any other type throws ClassCastException.
 */
package miteren;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.util.registry.RegistrySimple;

final class ModelRegistry extends RegistrySimple {
    public final Set keys;
    private Collection values;

    public final void func_82595_a(final Object o, final Object o2) {
        BlockUtil.putModel((ModelResourceLocation)o, (IBakedModel)o2);
    }

    public final Object func_82594_a(final Object o) {
        return BlockUtil.getModel((ModelResourceLocation)o);
    }

    public final Object func_186801_a(final Random random) {
        return BlockUtil.randomModel();
    }

    /**
     * Iterates the unmodifiable values view, so calling remove on this iterator throws
     * UnsupportedOperationException.
     */
    public final Iterator iterator() {
        return this.values.iterator();
    }

    public final boolean func_148741_d(final Object o) {
        return BlockUtil.hasModel(this, (ModelResourceLocation)o);
    }

    public final Set func_148742_b() {
        // Each call creates a new EntrySetView.
        return new EntrySetView(this);
    }

    public ModelRegistry() {
        // Both collections are wrapped once, and the wrappers reject any change made through them.
        this.keys = Collections.unmodifiableSet(BlockUtil.modelKeys());
        this.values = Collections.unmodifiableCollection(BlockUtil.modelValues());
    }
}
