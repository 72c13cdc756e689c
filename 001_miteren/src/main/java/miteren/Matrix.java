package miteren;

/**
 * A GL matrix stack of one mode (5888 model view, 5889 projection, 5890 texture): room for maxDepth
 * matrices of 16 doubles each, the current one at depth * 16, the bottom one the identity.
 */
public final class Matrix {
	public final int mode;
	public final double[] values;
	public int depth;

	public Matrix(int mode, int maxDepth) {
		this.mode = mode;
		// For example, maxDepth 32 gives 512 doubles.
		this.values = new double[16 * maxDepth];
		// Only the bottom slot starts as the identity; the higher slots start as zeros.
		System.arraycopy(Matrix4.IDENTITY, 0, this.values, 0, 16);
	}

	public Matrix(Matrix other) {
		this.mode = other.mode;
		// The array is cloned, so the two stacks change independently.
		this.values = other.values.clone();
		this.depth = other.depth;
	}
}
