package miteren;

import miteren.launch.ClassOrigin;
import java.nio.ByteBuffer;

/**
 * Runs every BufferTransformer listed in the shared config over each class, in list order, passing
 * each one's output to the next.
 */
public final class ClassTransformer2 implements miteren.launch.BufferTransformer
{
    static {
        CodeUtil.register(new Hook());
        CodeUtil.register(new TransformerChain());
    }

	public static volatile ArrayMapPair config;
	
	public ClassTransformer2() {
	    
	}
	
	@Override
	public final String mapName(String info) {
		return info;
	}

	@Override
	public final String unmapName(String name) {
		// Read the volatile field once so the whole pass uses one config, even if another thread
		// replaces it meanwhile.
		ArrayMapPair config = ClassTransformer2.config;
		
		if (config == null) {
			return name;
		}

		// Entries are a transformer, its argument count, then its arguments
		final Object[] array = config.values;

		// Names go through the transformers last to first; their places are found walking forwards
		// by the counts, as transform walks, since an argument may itself be an Integer.
		int[] starts = new int[array.length];
		int n = 0;
		for (int i = 0; i < array.length; i += 2 + (Integer) array[i + 1]) {
			starts[n++] = i;
		}
		while (n > 0) {
			name = ((BufferTransformer) array[starts[--n]]).transformName(name);
		}
		
		return name;
	}

	@Override
	public final ByteBuffer transform(final String name, final String transformedName, final ByteBuffer bytes, final ClassOrigin handler) {
		ArrayMapPair config = ClassTransformer2.config;
		
		// With no config installed, the bytes are returned unchanged.
		if (config == null) {
			return bytes;
		}
		
		// Entries are a transformer, its argument count, then its arguments
		final Object[] array = config.values;
		ByteBuffer buffer = bytes;

		// Each transformer gets the whole array plus its own argument range [i, i + length); for
		// [t, 2, a, b] that is 2..4.
		for (int i = 0; i < array.length; ) {
			final BufferTransformer transformer = (BufferTransformer) array[i++];
			final int length = (Integer) array[i++];

			buffer = transformer.transformBytes(name, transformedName, buffer, handler, array, i, i + length);
			i += length;
		}

		return buffer;
	}
}
