// Stand-in for Forge's injection data (host program, not rebuilt): class names of mod containers to construct.
package net.minecraftforge.fml.relauncher;

import java.util.ArrayList;
import java.util.List;

public class FMLInjectionData {
	public static List<String> containers = new ArrayList<>();
}
