/*
 * Server-side PlayerAccess: it is never active and has no player. It reports being on the game
 * thread only when a server exists and that server's func_152345_ab check passes.
 */
package miteren;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class ServerCheck implements PlayerAccess
{
    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final EntityPlayer getPlayer() {
        return null;
    }

    @Override
    public final boolean isOnGameThread() {
        final MinecraftServer server;

        // A null server, as before one exists, gives false.
        if ((server = FMLCommonHandler.instance().getMinecraftServerInstance()) != null && server.func_152345_ab()) {
            return true;
        }

        return false;
    }
}
