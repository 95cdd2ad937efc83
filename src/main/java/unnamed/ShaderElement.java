/*
 * Represents one named attribute or uniform of a GL program, parsing its GLSL type name and
 * resolving its location on construction; fetchLocation resolves it again later. Each typed set
 * overload calls glUniform only when the parsed type fits and otherwise logs; vec3, vec4 and mat3
 * have no setter, so set calls on them always log.
 */
package unnamed;

import android.opengl.GLES20;

public class ShaderElement {

	private static Logger logger = new Logger("GLEffectElement");

	/**
	 * Holds -1 until fetched, and also when GL reports the name as not active in the program.
	 */
	private int location = -1;

	private int programHandle = -1;
	private int kind = ShaderElementKind.UNIFORM;
	private int dataType = DataType.UNKNOWN;
	private String name;
	
	public ShaderElement(int programHandle, int kind, String dataType, String name) {
		init(programHandle, kind, dataType, name);
	}

	public int fetchLocation() {
		if (ShaderElementKind.ATTRIBUTE == this.kind) {
			this.location = GLES20.glGetAttribLocation(this.programHandle, this.name);
		} else {
			this.location = GLES20.glGetUniformLocation(this.programHandle, this.name);
		}

		return location;
	}

	protected void init(int programHandle, int kind, String dataType, String name) {
		// parseType stores the type in dataType as a side effect; the returned value only drives
		// the log message.
		int dataTypeAsInteger = parseType(dataType);

		if (DataType.UNKNOWN == dataTypeAsInteger)
			logger.log("Unknown data type '"+ dataType +"'");

		this.programHandle = programHandle;
		this.name = name;
		this.kind = kind;

		// The program handle and name must be set before this lookup, which reads them.
		fetchLocation();
	}

	public final int getLocation() {
		return this.location;
	}

	/**
	 * Unrecognised names, including differently cased ones such as Float, map to UNKNOWN; a null
	 * name throws NullPointerException from the string switch.
	 */
	public final int parseType(String typeName) {
		switch (typeName) {
			case "float": {
				this.dataType = DataType.FLOAT;
				break;
			}
			case "int": {
				this.dataType = DataType.INT;
				break;
			}
			case "vec2": {
				this.dataType = DataType.VEC2;
				break;
			}
			case "vec3": {
				this.dataType = DataType.VEC3;
				break;
			}
			case "vec4": {
				this.dataType = DataType.VEC4;
				break;
			}
			case "mat3": {
				this.dataType = DataType.MAT3;
				break;
			}
			case "mat4": {
				this.dataType = DataType.MAT4;
				break;
			}
			case "sampler2D": {
				this.dataType = DataType.SAMPLER_2D;
				break;
			}
			default: {
				this.dataType = DataType.UNKNOWN;
				break;
			}
		}

		return this.dataType;
	}

	public void set(float value) {
		if (DataType.FLOAT == this.dataType) {
			GLES20.glUniform1f(this.location, value);
		} else {
			logger.log("set(): element "+ this.name +" is not of 'float' type");
		}
	}

	public void set(int value) {
		// sampler2D uniforms are set with an int because their value is a texture unit index.
		if (DataType.INT == this.dataType || DataType.SAMPLER_2D == this.dataType) {
			GLES20.glUniform1i(this.location, value);
		} else {
			logger.log("set(): element "+ this.name +" is not of 'int' type");
		}
	}

	public void set(float x, float y) {
		if (DataType.VEC2 == this.dataType) {
			GLES20.glUniform2f(this.location, x, y);
		} else {
			logger.log("set(): element "+ this.name +" is not of 'vec2' type");
		}
	}

	public void set(Matrix4 matrix) {
		if (DataType.MAT4 == this.dataType) {
			GLES20.glUniformMatrix4fv(this.location, 1, false, matrix.getValues(), 0);
		} else {
			logger.log("set(): element "+ this.name +" is not of 'mat4' type");
		}
	}
}
