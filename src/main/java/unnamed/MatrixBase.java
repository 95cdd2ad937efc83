/*
 * Empty abstract base for Matrix3 and Matrix4; its constructor is package-private.
 */
package unnamed;

public abstract class MatrixBase {
	MatrixBase() {}
}
