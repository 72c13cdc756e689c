// Stand-in for Forge's transformation (host program, not rebuilt): a 4x4 matrix; composes as the matrix
// product.
package net.minecraftforge.common.model;

import javax.vecmath.Matrix4f;

public final class TRSRTransformation {
	private static final TRSRTransformation identity;
	private final Matrix4f matrix;

	static {
		Matrix4f m = new Matrix4f();
		m.setIdentity();
		identity = new TRSRTransformation(m);
	}

	public TRSRTransformation(Matrix4f matrix) {
		this.matrix = new Matrix4f(matrix);
	}

	public static TRSRTransformation identity() {
		return identity;
	}

	public Matrix4f getMatrix() {
		return new Matrix4f(this.matrix);
	}

	/** this then... as Forge: the product this * other */
	public TRSRTransformation compose(TRSRTransformation other) {
		Matrix4f m = getMatrix();
		m.mul(other.matrix);
		return new TRSRTransformation(m);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TRSRTransformation && ((TRSRTransformation) o).matrix.equals(this.matrix);
	}

	@Override
	public int hashCode() {
		return this.matrix.hashCode();
	}
}
