/*
 * A 4×4 matrix wrapper over Matrix4Storage for products, frustum setup and reading its raw values.
 */
package unnamed;

public class Matrix4 extends MatrixBase {
	
	protected Matrix4Storage matrix = null;

	
	{
		this.matrix = new Matrix4Storage();
	}
	
	public final float[] getValues() {
		return this.matrix.getValues();
	}
	
	/**
	 * Returns a new product and leaves both operands unchanged, unlike Matrix3.multiply, which
	 * works in place.
	 */
	public Matrix4 multiply(Matrix4 other) {
		Matrix4 result = new Matrix4();
		result.matrix.set(this.matrix);
		result.matrix.multiply(other.matrix);		
		return result;
	}
	
	public Matrix4 setFrustum(float nearX, float farX, float nearY, float farY, float nearZ, float farZ) {
		this.matrix.setFrustum(nearX, farX, nearY, farY, nearZ, farZ);
		return this;
	}
}
