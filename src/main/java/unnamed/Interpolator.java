/*
 * Linear interpolation for Float, Vector2 and Vector3 values, each clamping the position to the
 * range 0 to 1 so results stay between start and end.
 */
package unnamed;

public class Interpolator {
	public static float HALF_PI = (float)(Math.PI * 0.5f);
	public static float PI = (float)(Math.PI);

	public static Float lerpFloat(Float start, Float end, float position) {
		// For example with start 2 and end 6, position 0.25 gives 2 + 4 × 0.25 = 3, while 1.5 is
		// clamped and gives 6.
		if (position > 1.0f)
			position = 1.0f;
		else if (position < 0.0f)
			position = 0.0f;
		return start + ((end - start) * position);
	}

	public static Vector2 lerpVec2(Vector2 start, Vector2 end, float position) {
		if (position > 1.0f)
			position = 1.0f;
		else if (position < 0.0f)
			position = 0.0f;

		// Components are Floats unboxed for the arithmetic, so a null component throws
		// NullPointerException; a new vector is returned.
		Float x = start.getFirst() + ((end.getFirst() - start.getFirst()) * position);
		Float y = start.getSecond() + ((end.getSecond() - start.getSecond()) * position);
		return new Vector2(x, y);
	}

	public static Vector3 lerpVec3(Vector3 start, Vector3 end, float position) {
		if (position > 1.0f)
			position = 1.0f;
		else if (position < 0.0f)
			position = 0.0f;

		Float x = start.getFirst() + ((end.getFirst() - start.getFirst()) * position);
		Float y = start.getSecond() + ((end.getSecond() - start.getSecond()) * position);
		Float z = start.getThird() + ((end.getThird() - start.getThird()) * position);
		return new Vector3(x, y, z);
	}

}
