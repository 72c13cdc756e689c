package miteren;

import java.nio.ByteBuffer;

import miteren.launch.ClassOrigin;

/**
 * Chain element of ClassTransformer2 for the TransformFilter hooks: the class is read into one
 * ClassNode for every filter that takes it, each filter edits the node in turn, and the node is
 * written back only when some filter reports a change.
 */
final class Hook implements BufferTransformer {

	@Override
	public Class getTargetClass() {
		return TransformFilter.class;
	}

	@Override
	public ByteBuffer transformBytes(String name, String transformedName, ByteBuffer bytes, ClassOrigin origin, Object[] filters, int start, int end) {
		ClassNode node = null;
		boolean changed = false;
		for (int i = start; i < end; i++) {
			TransformFilter filter = (TransformFilter) filters[i];
			// Filters that decline are skipped. The flag tells a filter whether any class bytes
			// exist.
			if (!filter.transformMethod(name, origin, bytes != null))
				continue;
			// The node is built once, at the first accepting filter, and shared by the rest, so
			// later filters see earlier edits.
			if (node == null) {
				if (bytes != null) {
					node = CodeUtil.readClass(bytes);
				} else {
					// no input bytes: an empty public class, as TransformerChain makes
					node = new ClassNode((byte) 0);
					node.visitInvokeDynamic(52, 33, transformedName.replace('.', '/'), null, "java/lang/Object", null);
				}
			}
			changed |= filter.transformClass(name, node);
		}
		// With no reported change the input comes back as is, which is null when no class existed.
		return changed ? CodeUtil.writeClass(node, bytes) : bytes;
	}

	@Override
	public String transformName(String name) {
		return name;
	}
}
