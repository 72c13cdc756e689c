/*
 * Exposes the map that DimensionManager holds in its static weakWorldMap field, read once through
 * CodeUtil when this class initializes.
 */
package miteren;

import java.util.concurrent.ConcurrentMap;

import net.minecraftforge.common.DimensionManager;

public final class DimensionWorldCache {
   public static final ConcurrentMap weakWorldMap = (ConcurrentMap)CodeUtil.readStaticField(DimensionManager.class, "weakWorldMap");
}
