package miteren;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.RenderGlobal;

/**
 * The world renderers that have had a world set, held weakly.
 */
final class RenderGlobalRegistry
{
	/**
	 * Weak entries let a dropped renderer be collected. Iterating needs synchronized
	 * (renderGlobals).
	 */
	static final Set renderGlobals = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));

	static void register(RenderGlobal renderGlobal)
	{
		renderGlobals.add(renderGlobal);
	}
}
