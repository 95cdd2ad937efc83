/*
 * Scene node built on Transform that keeps a drawn position easing toward its translation. step
 * moves the position, and apply then builds modelMatrix from the transform's matrix with the
 * fourth column replaced by that position; refresh does both at once.
 */
package unnamed;

/**
 * A Transform placed in the scene. The drawn position eases toward the translation by step, and
 * apply turns the matrix and that position into the 4x4 model matrix that RenderFrame reads.
 */
public class ModelNode extends Transform {

	/**
	 * These are shared by every node and set only through setScreenSize.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * The position actually drawn, which lags behind translation until enough steps have run.
	 */
	Vector3 position = new Vector3();
	Matrix4 modelMatrix = new Matrix4();

	public static void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/**
	 * Moves the drawn position this fraction of the way to the translation.
	 */
	public void step(float fraction) {
		// A fraction of 0 leaves the position where it is and 1 lands on the translation; apply
		// must be called afterwards for the matrix to change.
		this.position = Interpolator.lerpVec3(this.position, this.translation, fraction);
	}

	public void apply() {
		// Whatever toMatrix4 puts in rows 0 to 2 of the fourth column is overwritten next by the
		// eased position.
		this.modelMatrix = this.matrix.toMatrix4();
		this.modelMatrix.matrix.setValue(0, 3, this.position.getFirst());
		this.modelMatrix.matrix.setValue(1, 3, this.position.getSecond());
		this.modelMatrix.matrix.setValue(2, 3, this.position.getThird());
	}

	/**
	 * Puts the drawn position at the translation at once, then applies.
	 */
	public void refresh() {
		this.position = Interpolator.lerpVec3(this.position, this.translation, 1.0f);
		apply();
	}
}
