// Stand-in for Forge's binary class patcher (host program, not rebuilt): this host ships no patches, so the bytes
// pass through.
package net.minecraftforge.fml.common.patcher;

public class ClassPatchManager {
	public static final ClassPatchManager INSTANCE = new ClassPatchManager();

	public byte[] applyPatch(String name, String mappedName, byte[] inputData) {
		return inputData;
	}
}
