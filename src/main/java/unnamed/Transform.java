/*
 * Pairs a Matrix3 with a translation vector.
 */
package unnamed;

public class Transform {
	
	protected Matrix3 matrix = null;
	public Vector3 translation = null;

	
	{
		this.matrix = new Matrix3();
		this.translation = new Vector3();
	}
	
	public Matrix3 getMatrix () {
		return this.matrix;
	}
	
	public Vector3 getTranslation() {
		return this.translation;
	}
	
	public void setTranslation(Vector3 value) {
		this.translation = value;
	}
	public void setTranslation(float x, float y, float z) {
		this.translation.setFirst(x);
		this.translation.setSecond(y);
		this.translation.setThird(z);
	}
	
	/**
	 * Shares other's translation object, not a copy, and multiplies this matrix by other's in
	 * place.
	 */
	public Transform copyFrom(Transform other) {
		this.translation = other.translation;
		this.matrix.multiply(other.getMatrix());
		return this;
	}
	
	public Transform copy() {
		Transform newCopy = new Transform();
        newCopy.copyFrom(this);
        // Resets the copy's matrix and replaces the shared translation with a new vector, the
        // negated translation, (1, 2, 3) becoming (-1, -2, -3), passed through that matrix.
        newCopy.setTranslation(newCopy.getMatrix().setIdentity().transform(newCopy.getTranslation().negate()));

        return newCopy;
	}
}
