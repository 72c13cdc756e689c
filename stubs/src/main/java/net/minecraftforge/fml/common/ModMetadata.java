// Stand-in for Forge's mod metadata (host program, not rebuilt): the fields the mod sets and reads.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModMetadata {
	public String modId;
	public String name;
	public String version;
	public String description;
	public List dependencies = new ArrayList<>();
	public Set requiredMods = new HashSet<>();
}
