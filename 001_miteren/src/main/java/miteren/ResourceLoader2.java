/*
 * Builds, on request, a two-level map from owner class name to method descriptor to the mapped
 * name, taken from ResourceLoader's method name map.
 */
package miteren;

import java.util.Map;
import java.util.Set;

/**
 Groups the method name mappings by their owner class.
 */
final class ResourceLoader2 extends IndexSource {
	@Override
	public final Map createDelegate() {
		FastHashMap index = new FastHashMap();

		for (Map.Entry entry : (Set<Map.Entry>)ResourceLoader.getMethodNameMap().entrySet()) {
			String methodSpecifier = (String)entry.getKey();
			String fieldNameSpecifier = (String)entry.getValue();

			// Splits at the last '/' before the last '(': "a/b/C/foo(I)V" gives class "a/b/C" and
			// descriptor "foo(I)V". With no such '/', substring(0, -1) throws. A repeated
			// descriptor in one class keeps the later value.
			int slashIndex = methodSpecifier.lastIndexOf('/', methodSpecifier.lastIndexOf('(') - 1);
			String methodClassName = methodSpecifier.substring(0, slashIndex);
			String descriptor = methodSpecifier.substring(slashIndex + 1);

			Map classMap = (Map)index.get(methodClassName);
			if (classMap == null) {
				classMap = new FastHashMap();
				index.put(methodClassName, classMap);
			}

			classMap.put(descriptor, fieldNameSpecifier);
		}

		return index;
	}
}
