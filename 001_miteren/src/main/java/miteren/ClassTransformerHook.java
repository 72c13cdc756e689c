package miteren;

import miteren.launch.LaunchTarget;

/**
 * Hook for transforming bytecode by wrapping class visitors.
 * @see #accepts(String, LaunchTarget, boolean)
 * @see #wrapVisitor(String, ClassVisitor)
 */
public interface ClassTransformerHook
{

	/**
	 * Wraps the specified parent visitor in a visitor of this type.
	 * @param className the class name
	 * @param parent the parent visitor
	 */
	ClassVisitor wrapVisitor(String className, ClassVisitor parent);
	
	/**
	 * Checks whether this hook accepts the given class.
	 * @param className the class path
	 * @param target the launch target
	 * @param transformerAccess flag passed by the caller
	 */
	boolean accepts(String className, LaunchTarget target,
			        boolean transformerAccess);
}
