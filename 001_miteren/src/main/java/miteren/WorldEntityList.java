package miteren;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * List over a world's tile entities, backed by the tileEntities array. get, size and iteration all
 * go through MiterenCore.
 */
public final class WorldEntityList extends AbstractList
{
    public final World world;
    public Iterable source;
    /**
     * A negative value marks the array as stale. The constructor sets it to -1, so the first size
     * or iteration collects.
     */
    public int cachedSize;
    public TileEntity[] tileEntities = new TileEntity[60];
    
    @Override
    public final Object get(int index)
    {
        return MiterenCore.getTileEntityAt(this, index);
    }
    
    public WorldEntityList(World world)
    {
        this.cachedSize = -1;
        this.world = world;
    }
    
    @Override
    public final boolean remove(Object entity)
    {
        // Removal only invalidates the cache and always reports that nothing changed.
        MiterenCore.invalidateCache(this);
        return false;
    }
    
    @Override
    public final ListIterator listIterator(int startIndex)
    {
        if (this.cachedSize < 0)
        {
            // When stale, the collect call's return value becomes the number of elements the
            // iterator walks.
            // Collected before tileEntities is read, since collecting may grow the array.
            int size = MiterenCore.collectTileEntities(this);
            return new ArrayListIterator(this.tileEntities, size, startIndex);
        }
        
        return new ArrayListIterator(this.tileEntities, this.cachedSize, startIndex);
    }
    
    @Override
    public final Iterator iterator()
    {
        return this.listIterator(0);
    }

    @Override
    public final int size()
    {
        return this.cachedSize < 0 ? MiterenCore.collectTileEntities(this) : this.cachedSize;
    }

    @Override
    public final boolean removeAll(Collection ents)
    {
        MiterenCore.invalidateCache(this);
        return false;
    }

    @Override
    public final boolean contains(Object entity)
    {
        return true;
    }
}
