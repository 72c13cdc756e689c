/*
 * Reads two long constants from ModelCache, a lock bit set and the threadedBuilds switch once at
 * class initialization; all are static final, so a later change to the config does not change
 * threadedBuilds.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.util.Arrays;
import java.util.concurrent.Future;

import net.minecraft.client.renderer.RenderGlobal;

public final class Constants3
{

    public static final long shortTimeout;
    public static final long timeoutNanos;
    /**
     * The only non-final member here; any code can replace it.
     */
    public static Future executor;
    public static final LongBitSet lockPool;
    static final boolean threadedBuilds;

    static 
    {
        shortTimeout = ModelCache.longConstant(55);
        timeoutNanos = ModelCache.longConstant(59);
        lockPool = ModelCache.newBitSet();
        // True only when CompatFlags.renderThreadBuilds is false and the config option is enabled.
        threadedBuilds = !CompatFlags.renderThreadBuilds && FcBootstrap.getConfig().options.enabled;
        FcBootstrap.getConfig();
        Arrays.asList(new RenderGlobal[0]);
    }
}
