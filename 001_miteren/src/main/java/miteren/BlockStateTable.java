/*
 * Table view tied to one IBlockState that supports only cell lookup. get passes the table and both
 * keys to MiterenCore.lookupState, and every other method shown, size included, throws
 * UnsupportedOperationException.
 */
package miteren;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import net.minecraft.block.state.IBlockState;

public final class BlockStateTable extends com.google.common.collect.ImmutableTableBase
{

  public final ImmutableMap columnMap()
  {
    throw new UnsupportedOperationException();
  }

  public final int size()
  {
    throw new UnsupportedOperationException();
  }

  public final ImmutableCollection createValues()
  {
    throw new UnsupportedOperationException();
  }

  public final ImmutableMap rowMap()
  {
    throw new UnsupportedOperationException();
  }

  public BlockStateTable(IBlockState state)
  {
    blockState = state;
  }

  public final ImmutableSet createCellSet()
  {
    throw new UnsupportedOperationException();
  }

  public final Object get(Object rowKey, Object columnKey)
  {
    return MiterenCore.lookupState(this, rowKey, columnKey);
  }

  /**
   * The state this table answers lookups for, set once in the constructor.
   */
  public final IBlockState blockState;
}
