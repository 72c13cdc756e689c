// Stand-in for LaunchWrapper's class transformer interface (host library, not on Maven Central).
package net.minecraft.launchwrapper;

public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
