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

	public void set(Matrix3Storage other) {
		System.arraycopy(other.values, 0, this.values, 0, 9);
	}

	public void setIdentity() {
		for (int i = 0; i < 9; ++i) {
			this.values[i] = (i % 4 == 0) ? 1.0f : 0.0f;
		}
	}

	/**
	 * this = this * other.
	 */
	public void multiply(Matrix3Storage other) {
		float[] result = new float[9];
		for (int i = 0; i < 9; ++i) {
			int row = i / 3, col = i % 3;
			result[i] = getValue(row, 0) * other.getValue(0, col) + getValue(row, 1) * other.getValue(1, col) + getValue(row, 2) * other.getValue(2, col);
		}
		this.values = result;
	}
}
