package miteren;

import java.nio.ByteBuffer;

import miteren.launch.ClassOrigin;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

/**
 * The LaunchWrapper transformers that FML and the mods register with LaunchClassLoader
 * (LaunchHooks.registerTransformer), run in the launch loader's chain as LaunchClassLoader would
 * run them: in order, each on the previous one's bytes; names by the first name transformer.
 */
public final class TransformerRegistry implements miteren.launch.BufferTransformer {
	static {
		// Loaded before the registry joins the loader's chain: loading them afterwards would pass
		// them through the registry's own name lookup and transform.
		LaunchHooks.getTransformers();
		IClassTransformer.class.getName();
		IClassNameTransformer.class.getName();
	}

	@Override
	public ByteBuffer transform(String mappedName, String unmappedName, ByteBuffer classBuffer, ClassOrigin kind) {
		byte[] bytes = null;
		if (classBuffer != null) {
			bytes = new byte[classBuffer.remaining()];
			// duplicate() leaves classBuffer's position untouched, so the buffer can be returned
			// as it is.
			classBuffer.duplicate().get(bytes);
		}
		// If every transformer hands back the same array, the original buffer is returned rather
		// than a new wrapper.
		byte[] in = bytes;
		for (IClassTransformer transformer : LaunchHooks.getTransformers())
			bytes = transformer.transform(unmappedName, mappedName, bytes);
		// A null result from the chain gives null.
		return bytes == in ? classBuffer : bytes == null ? null : ByteBuffer.wrap(bytes);
	}

	@Override
	public String mapName(String name) {
		IClassNameTransformer names = nameTransformer();
		return names == null ? name : names.remapClassName(name);
	}

	@Override
	public String unmapName(String name) {
		IClassNameTransformer names = nameTransformer();
		return names == null ? name : names.unmapClassName(name);
	}

	private static IClassNameTransformer nameTransformer() {
		// Searched on every call, so transformers registered later are seen; the first one found
		// wins.
		for (IClassTransformer transformer : LaunchHooks.getTransformers())
			if (transformer instanceof IClassNameTransformer)
				return (IClassNameTransformer) transformer;
		return null;
	}
}
