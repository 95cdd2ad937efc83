/*
 * Three-component Float tuple that starts at zero by default and can be negated into a new vector.
 */
package unnamed;

public class Vector3 extends Tuple<Float> {
	
	public Vector3() {
		values = new Float[3];
		values[0] = 0.0f;
		values[1] = 0.0f;
		values[2] = 0.0f;
	}
	
	public Vector3(Float x, Float y, Float z) {
		values = new Float[3];
		values[0] = x;
		values[1] = y;
		values[2] = z;
	}
	
	public Vector3 negate() {
		Vector3 result = new Vector3();
		// Unboxing makes a null component throw NullPointerException.
		result.values[0] = (-this.values[0]);
		result.values[1] = (-this.values[1]);
		result.values[2] = (-this.values[2]);
		return result;
	}
}
