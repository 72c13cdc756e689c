// Stand-in for Forge's deobfuscating remapper (host program, not rebuilt): its private raw member maps, per owner.
package net.minecraftforge.fml.common.asm.transformers.deobf;

import java.util.HashMap;
import java.util.Map;

public class FMLDeobfuscatingRemapper {
	public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

	private Map<String, Map<String, String>> rawFieldMaps = new HashMap<>();
	private Map<String, Map<String, String>> rawMethodMaps = new HashMap<>();

	private FMLDeobfuscatingRemapper() {
	}
}
