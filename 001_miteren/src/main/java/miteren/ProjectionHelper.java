package miteren;

import org.lwjgl.util.glu.Project;

@ExcludeAnnotation
public class ProjectionHelper {
	
	/**
	 * Direct pass-through to GLU's gluPerspective; fovY is in degrees.
	 */
	public static void perspective(float fovY, float aspect, float zNear, float zFar) {
	      Project.gluPerspective(fovY, aspect, zNear, zFar);
	}
}
