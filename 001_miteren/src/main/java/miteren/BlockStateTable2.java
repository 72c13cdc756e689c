/*
 * Table view bound to one block state whose only working lookup is get, which passes the table,
 * row key and column key to MiterenCore.withPropertyCopy and returns its result; size and every
 * other view throw UnsupportedOperationException.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import net.minecraft.block.state.BlockStateContainer;

public final class BlockStateTable2 extends com.google.common.collect.ImmutableTableBase
{

    /**
     * The state this table answers for; it is set once by the constructor.
     */
    public final BlockStateContainer.StateImplementation state;

    /**
     * Lookups never read a stored cell; the answer is computed on each call.
     */
    public final Object get(Object rowKey, Object columnKey)
    {
        return MiterenCore.withPropertyCopy(this, rowKey, columnKey);
    }

    public final int size()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableMap columnMap()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableCollection createValues()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableSet createCellSet()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ImmutableMap rowMap()
    {
        throw new UnsupportedOperationException();
    }

    public BlockStateTable2(BlockStateContainer.StateImplementation state)
    {
        this.state = state;
    }
    
}
