/*
 * Stores a 4x4 float matrix as a flat column-major array, ready to upload to GL. It supports
 * copying, in-place multiplication and building a box-to-clip mapping, and starts as the identity.
 */
package unnamed;

/**
 * The sixteen values of a 4x4 matrix, column-major (element col*4+row), as glUniformMatrix4fv
 * takes them untransposed. A new one is the identity.
 */
public class Matrix4Storage {

	private float[] values = new float[16];

	{
		setIdentity();
	}

	public final float[] getValues() {
		// This returns the live array, not a copy, so writes through it change the matrix; after
		// multiply it is a different array.
		return this.values;
	}

	public float getValue(int row, int column) {
		return this.values[column * 4 + row];
	}

	public void setValue(int row, int column, float value) {
		this.values[column * 4 + row] = value;
	}

	public void set(Matrix4Storage other) {
		// This copies the sixteen values, so the two matrices stay independent afterwards.
		System.arraycopy(other.values, 0, this.values, 0, 16);
	}

	public void setIdentity() {
		for (int i = 0; i < 16; ++i) {
			// Indices 0, 5, 10 and 15 are the diagonal in either storage order.
			this.values[i] = (i % 5 == 0) ? 1.0f : 0.0f;
		}
	}

	/**
	 * this = this * other.
	 */
	public void multiply(Matrix4Storage other) {
		// The result is built in a new array, so the matrix can be multiplied by itself.
		float[] result = new float[16];
		for (int row = 0; row < 4; ++row) {
			for (int col = 0; col < 4; ++col) {
				float sum = 0.0f;
				for (int k = 0; k < 4; ++k) {
					sum += getValue(row, k) * other.getValue(k, col);
				}
				result[col * 4 + row] = sum;
			}
		}
		this.values = result;
	}

	/**
	 * Maps the box [nearX, farX] x [nearY, farY] x [nearZ, farZ] onto clip space, -1 to 1 on
	 * each axis.
	 */
	public void setFrustum(float nearX, float farX, float nearY, float farY, float nearZ, float farZ) {
		// The reset to identity clears anything left from earlier use; only the diagonal and the
		// fourth column are then set. For (-1,1,-1,1,-20,20) the diagonal becomes 1, 1, 0.05 and
		// the offsets are 0, so z = 20 maps to 1.
		setIdentity();
		setValue(0, 0, 2.0f / (farX - nearX));
		setValue(1, 1, 2.0f / (farY - nearY));
		setValue(2, 2, 2.0f / (farZ - nearZ));
		setValue(0, 3, -(farX + nearX) / (farX - nearX));
		setValue(1, 3, -(farY + nearY) / (farY - nearY));
		setValue(2, 3, -(farZ + nearZ) / (farZ - nearZ));
	}
}
