/*
 * Forwards gluPerspective to LWJGL's Project.gluPerspective with the arguments unchanged.
 */
package miteren.client.lwjgl.hook.util.glu;

import miteren.ExcludeAnnotation;

import org.lwjgl.util.glu.Project;

@ExcludeAnnotation
public class FcProject {
	
	public static void gluPerspective(float fovY, float aspect, float zNear, float zFar) {
	      Project.gluPerspective(fovY, aspect, zNear, zFar);
	}
}
