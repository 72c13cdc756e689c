/*
 * Holds a 4x4 matrix as sixteen doubles and prints it row by row through Asm.getElement. Matrices
 * compare equal element by element within 1e-05.
 */
package miteren;

public class Matrix4 {

	public final double[] elements = new double[16];
	static {
		Matrix4 m4 = new Matrix4();
		m4 = Asm.setElement(m4, 0, 0, 1d);
		m4 = Asm.setElement(m4, 1, 1, 1d);
		m4 = Asm.setElement(m4, 2, 2, 1d);
		m4 = Asm.setElement(m4, 3, 3, 1d);
		// Ones sit at indices 0, 5, 10 and 15, the diagonal.
		IDENTITY = new double[]{
				1, 0, 0, 0,
				0, 1, 0, 0,
				0, 0, 1, 0,
				0, 0, 0, 1
		};
	}
		public static final double[] IDENTITY;

	@Override
	public String toString() {
		String has = "m4x4[";

		for (int i = 0; i < 4; ++i) {
			has += "\n  ";
			for (int j = 0; j < 4; ++j) {
				if (j != 0) {
					has += ", ";
				}

				has += Asm.getElement(this, i, j);
			}
		}

		return has + "\n" + "]";
	}

	@Override
	public boolean equals(Object n) {
		if (!(n instanceof Matrix4)) 
		return false;

		if (n == this) return true;
		double[] wants = ((Matrix4) n).elements;
		// The tolerance lets rounding differences pass; for example, 1.0 and 1.000001 still count
		// as equal.
		for (int i = 0; i < 16; ++i) if (Math.abs(wants[i] - this.elements[i]) > 1e-05) return false;
		return true;
	}


}
