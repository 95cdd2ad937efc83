/*
 * Stores a 3x3 float matrix as a flat row-major array, starts as the identity, and multiplies in
 * place by replacing the array.
 */
package unnamed;

/**
 * The nine values of a 3x3 matrix, row-major: element row*3+col. A new one is the identity.
 */
public class Matrix3Storage {

	private float[] values = new float[9];

	{
		setIdentity();
	}

	public final float[] getValues() {
		return this.values;
	}

	public float getValue(int row, int column) {
		return this.values[row * 3 + column];
	}

	public void setValue(int row, int column, float value) {
		this.values[row * 3 + column] = value;
	}

	public void setIdentity() {
		for (int i = 0; i < 9; ++i) {
			// i % 4 == 0 is true for indices 0, 4 and 8, which are (0,0), (1,1) and (2,2) under
			// row*3+col.
			this.values[i] = (i % 4 == 0) ? 1.0f : 0.0f;
		}
	}

	/**
	 * this = this * other.
	 */
	public void multiply(Matrix3Storage other) {
		// The products go into a fresh array, so the entries of this matrix are never overwritten
		// while still being read; a.multiply(a) therefore squares correctly.
		float[] result = new float[9];
		for (int row = 0; row < 3; ++row) {
			for (int col = 0; col < 3; ++col) {
				float sum = 0.0f;
				for (int k = 0; k < 3; ++k) {
					sum += getValue(row, k) * other.getValue(k, col);
				}
				result[row * 3 + col] = sum;
			}
		}
		this.values = result;
	}
}
