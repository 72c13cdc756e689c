/*
 * Holds one shared Matrix4 and one shared Vector3, created at class load.
 */
package miteren;

public final class Services {
	public static final Matrix4 eventBus;
	public static final Vector3 renderService = new Vector3();

	static {
		eventBus = new Matrix4();
	}
}
