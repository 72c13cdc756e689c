/*
 * Maps a class name and its origin to a possibly different origin.
 */
package miteren.launch;

public interface Remapper {
	ClassOrigin remap(ClassOrigin origin, String className);
}
