package miteren;

import miteren.launch.ClassOrigin;
import miteren.launch.Launcher;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Class transformer that passes classes through the visitor from
 * {@link ResourceLoader#createMappedEntry(String, ClassInfo)}.
 */
public class SideTransformer implements ClassTransformerHook, IClassTransformer
{

	/**
	 * Wraps the given visitor for given class path.
	 * @param classPath the class path
	 * @param parent the class visitor to wrap
	 * @return the wrapped visitor
	 */
	@Override
	public final ClassInfo wrapVisitor(String classPath, ClassInfo parent)
	{
		return ResourceLoader.createMappedEntry(classPath, parent);
	}

	
	/**
	 * Returns true when class matches filter and {@literal hasBytes} is true
	 * @param classPath the class path
	 * @param target the launch target
	 * @param hasBytes whether the class has bytes
	 */
	@Override
	public final boolean accepts(String classPath, ClassOrigin target,
	                             boolean hasBytes)
	{
		// The class has to match the filter and have bytes.
		return TransformFilter.matches(classPath, target) && hasBytes;
	}
	
	/**
	 * Transforms the given class.
	 * @param className the class name
	 * @param classPath the class path
	 * @param buffer the original class bytes
	 */
	@Override
	public byte[] transform(String className, String classPath, byte[] buffer)
	{
		// A null buffer has no class bytes and is returned as null.
		if (buffer != null) {
			ClassFileReader reader = new ClassFileReader(buffer);
			ClassBuilder writer = new ClassBuilder((byte)0);
			CodeUtil.accept(reader, ResourceLoader.createMappedEntry(classPath, writer), 0);
			return CodeUtil.toBytes(writer);
		} else {
			return null;
		}
	}
	
	public final static String SIDE_NAME;

	public final static String SIDE_ONLY_DESC;
	
	static
	{
		// The side name is fixed once, from the launch environment, at class load.
		SIDE_NAME = (Launcher.hasClientMain() ? Side.CLIENT :
		                                    Side.SERVER).name();
		// The descriptor form of the SideOnly annotation, "L" + slash path + ";".
		SIDE_ONLY_DESC = new StringBuilder().append("L")
		                                    .append(SideOnly.class.getName()
		                                                          .replace('.',
		                                                                   '/'))
		                                    .append(";").toString();
	}

}
