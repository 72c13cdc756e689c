/*
 * Mutable holder of a six-slot Attribute array and an int size.
 */
package miteren;

import org.objectweb.asm.Attribute;

final class FaceData
{

	public Attribute[] faces;
	
	public int size;
	
	public FaceData()
	{
		this.faces = new Attribute[6];
	}
}
