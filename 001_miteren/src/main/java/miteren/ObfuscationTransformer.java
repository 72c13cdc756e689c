package miteren;

import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

/**
 * Class transformer and class name transformer that remaps class names.
 */
public final class ObfuscationTransformer implements ClassTransformerHook,
                                                     NameMapper,
                                                     IClassNameTransformer,
                                                     IClassTransformer
{

	public final static Map fieldNameMap;

	public final static ConcurrentMap superTypesCache;
	
	public final static MappingRemapper remapper;
	
	/**
	 * Global instance.
	 */
	public final static ObfuscationTransformer INSTANCE;
	
	/** 
	 * True unless running in the development environment.
	 */
	final static boolean obfuscated;

	public final static Map classNameMap;

	public final static Map reverseClassNameMap;

	public final static Map methodNameMap;
	
	static
	{
		obfuscated =  !Launcher.hasWorldClass();
		INSTANCE = new ObfuscationTransformer();
		// Only created outside the development environment; when it is off, these stay null and
		// callers must check for that.
		classNameMap = obfuscated ? new FastHashMap() : null;
		reverseClassNameMap = obfuscated ? new FastHashMap() : null;

		methodNameMap = new FastHashMap();
		fieldNameMap = new FastHashMap();
		superTypesCache = new ConcurrentHashMap<String,String>();
		remapper = new MappingRemapper((byte)0);
	}
	
	/**
	 * Unmaps the given class name.
	 * @param input the class name to unmap
	 * @return the unmapped class or input class
	 */
	@Override
	public final String unmapClassName(String input)
	{
		String path;
		String mapped;
		// The same reference coming back means the path was not mapped, so the original dotted
		// name is returned.
		if ((mapped = ResourceLoader.unmapClassName(path = input.replace('.','/')))==path) {
			return input;
		} else {
			return mapped.replace('/','.');
		}
	}
	
	public static final boolean assertionsDisabled =
	           !ObfuscationTransformer.class.desiredAssertionStatus();
	
	public final static String[] EMPTY_NAMES = new String[0];

	/**
	 * Main remapping method.	
	 * @param input the class name to remap
	 * @return a remapped replacement name if available
	 */
	@Override
	public final String remapClassName(String input)
	{
		String path;
		String mapped;
		// Identity comparison: an unmapped path comes back as the same string instance.
		if ((mapped = ResourceLoader.mapClassName(path = input.replace('.','/')))==path) {
			return input;
		} else {
			return mapped.replace('/','.');
		}
	}
	
	@Override
	public final ClassInfo wrapVisitor(String classPath, ClassInfo parent)
	{
		return new WrappingVisitor(parent, remapper);
	}
	
	/**
	 * Checks whether the given class location meets the remapping filter.
	 * @param input the location to filter
	 * @param target the launch target
	 * @return true if the class matches the filter and transformerAccess is set
	 */
	@Override
	public final boolean accepts(String input, ClassOrigin target,
	                             boolean transformerAccess)
	{
		// Both the filter and the caller's flag have to agree.
		return TransformFilter.matches(input, target) && transformerAccess;
		
	}
	
	@Override
	public final byte[] transform(String name, String transformedName,
	                              byte[] bytes)
	{
		// A null input means the class was not found, and null is passed through.
		if (bytes != null) {
			ClassFileReader reader = new ClassFileReader(bytes);
			ClassBuilder writer = new ClassBuilder((byte)0);
			CodeUtil.accept(reader, wrapVisitor(transformedName, writer), 0);
			return CodeUtil.toBytes(writer);
		} else {
			return null;
		}
	}

	@Override
	public final String mapFieldName(String owner, String name) {
		return ResourceLoader.mapMemberName(owner, name);
	}

	@Override
	public final String mapTypeName(String input) {
		return ResourceLoader.mapClassName(input);
	}

	@Override
	public final String mapMethodName(String owner, String name, String desc) {
		// Method names are looked up with their descriptor, fields and types by name alone.
		return ResourceLoader.mapDescribedMember(owner, name, desc);
	}
}
