package miteren;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The client's PlayerAccess: its player, once there is one, and whether the caller runs on the
 * client thread (ServerCheck answers the same for the server).
 */
public class ClientCheck implements PlayerAccess
{
    /**
     * The player field is null until the client has a player, so isActive is false before that and
     * getPlayer returns null.
     */
    @Override
    public final boolean isActive() {
        return Minecraft.func_71410_x().field_71439_g != null;
    }

    @Override
    public final EntityPlayer getPlayer() {
        return Minecraft.func_71410_x().field_71439_g;
    }

    @Override
    public final boolean isOnGameThread() {
        return Minecraft.func_71410_x().func_152345_ab();
    }
}
