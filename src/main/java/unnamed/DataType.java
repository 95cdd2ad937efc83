/*
 * Integer codes for the GLSL types a shader element can have; UNKNOWN is 0 and the real types run
 * from 1 to 8.
 */
package unnamed;

/**
 * Integer codes for the GLSL type of a ShaderElement, as parseType gives them.
 */
class DataType {
	public static int UNKNOWN = 0;
	public static int FLOAT = 1;
	public static int INT = 2;
	public static int VEC2 = 3;
	public static int VEC3 = 4;
	public static int VEC4 = 5;
	public static int MAT3 = 6;
	public static int MAT4 = 7;
	public static int SAMPLER_2D = 8;
}
