/*
 * A 3×3 matrix wrapper over Matrix3Storage offering in-place multiplication, vector transformation
 * and widening into a Matrix4.
 */
package unnamed;

public class Matrix3 extends MatrixBase {
	
	protected Matrix3Storage matrix = null;
	
	{
		this.matrix = new Matrix3Storage();
	}
	
	public void setElement(int row, int column, float value) {
		this.matrix.setValue(row, column, value);
	}
	
	/**
	 * this = this * other, in place.
	 */
	public Matrix3 multiply(Matrix3 other) {
		this.matrix.multiply(other.matrix);
		return this;
	}
	
	/**
	 * Reads the nine stored values in row-major order: each result component is the dot product of
	 * one row of three values with v, the first using values 0, 1 and 2. The input vector is left
	 * unchanged.
	 */
	public Vector3 transform(Vector3 v) {
		Vector3 result = new Vector3();
		result.setFirst(this.matrix.getValues()[0] * v.values[0] + this.matrix.getValues()[1] * v.values[1] + this.matrix.getValues()[2] * v.values[2]);
		result.setSecond(this.matrix.getValues()[3] * v.values[0] + this.matrix.getValues()[4] * v.values[1] + this.matrix.getValues()[5] * v.values[2]);
		result.setThird(this.matrix.getValues()[6] * v.values[0] + this.matrix.getValues()[7] * v.values[1] + this.matrix.getValues()[8] * v.values[2]);
		return result;
	}
	
	/**
	 * Copies only the upper-left 3×3 entries into a new Matrix4; its other entries keep whatever
	 * Matrix4Storage starts with.
	 */
	public Matrix4 toMatrix4() {
		Matrix4 result = new Matrix4();
		for (int row = 0; row < 3; ++row) {
			for (int col = 0; col < 3; ++col) {
				result.matrix.setValue(row, col, this.matrix.getValue(row, col));
			}
		}
		return result;
	}
	
	public Matrix3 setIdentity() {
		this.matrix.setIdentity();
		return this;
	}
}
