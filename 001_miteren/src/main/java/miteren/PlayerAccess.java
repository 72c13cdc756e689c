package miteren;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Read-only access to a player's activity and entity, and whether the caller is on the game thread.
 */
public abstract interface PlayerAccess
{
    public abstract boolean isActive();

    public abstract boolean isOnGameThread();

    public abstract EntityPlayer getPlayer();
}
