package miteren;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Read-only access to a player's activity, sneaking state and entity.
 */
public abstract interface PlayerAccess
{
    public abstract boolean isActive();

    public abstract boolean isSneaking();

    public abstract EntityPlayer getPlayer();
}
