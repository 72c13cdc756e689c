package miteren;

import miteren.launch.ClassOrigin;

/**
 * Hook for transforming bytecode by wrapping class visitors.
 * @see #accepts(String, ClassOrigin, boolean)
 * @see #wrapVisitor(String, ClassInfo)
 */
public interface ClassTransformerHook
{

	/**
	 * Wraps the specified parent visitor in a visitor of this type.
	 * @param className the class name
	 * @param parent the parent visitor
	 */
	ClassInfo wrapVisitor(String className, ClassInfo parent);
	
	/**
	 * Checks whether this hook accepts the given class.
	 * @param className the class path
	 * @param target the launch target
	 * @param transformerAccess flag passed by the caller
	 */
	boolean accepts(String className, ClassOrigin target,
			        boolean transformerAccess);
}
