/*
 * Tags telling ShaderElement whether to look up an attribute or a uniform location.
 */
package unnamed;

class ShaderElementKind {
	public static int ATTRIBUTE = 0;
	public static int UNIFORM = 1;
}
