package net.minecraftforge.fml.common.asm.transformers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * For PipelineForgePatchTest, of the shape ForgeClassPatcher patches in Forge's class: the
 * constructor fetches the static map from the class of the loader above (the block the patch
 * removes), then walks the map.
 */
public class ModAccessTransformer {
	private static Map<String, String> embedded = Collections.singletonMap("a_at.cfg", "mod.jar");

	public static final List<String> files = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public ModAccessTransformer() throws Exception {
		// The loader that defined this class's own loader; the same class is loaded there and its
		// private map read.
		ClassLoader classLoader = getClass().getClassLoader().getClass().getClassLoader();
		Class<?> otherClazz = Class.forName(getClass().getName(), true, classLoader);
		Field otherField = otherClazz.getDeclaredField("embedded");
		otherField.setAccessible(true);
		embedded = (Map<String, String>) otherField.get(null);

		// files is static, so it gathers one line per map entry across every instance.
		for (Map.Entry<String, String> e : embedded.entrySet())
			files.add(e.getKey() + " from " + e.getValue());
	}
}
