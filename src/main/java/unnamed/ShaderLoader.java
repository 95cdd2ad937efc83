/*
 * Builds GL programs from vertex and fragment shader sources read as text from the assets.
 * createProgram compiles each file into a shader, attaches both, links them and logs any compile
 * or link error instead of throwing, so the caller always gets a program id. setContext must run
 * first, because reading an asset goes through that context.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Builds GL programs from shader sources kept in the assets.
 */
public class ShaderLoader {

	private static Logger logger = new Logger("ShaderLoader");

	/**
	 * Stays null until setContext is called; readAsset throws NullPointerException before then.
	 */
	private static Context context = null;

	public static void setContext(Context value) {
		context = value;
	}

	/**
	 * Compiles and links both files; errors are logged and the program id is returned anyway.
	 */
	public static int createProgram(String vertexPath, String fragmentPath) {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, vertexPath));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentPath));
		GLES20.glLinkProgram(program);

		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// A status of 0 means linking failed; the id is still returned, so the failure shows up
		// only in the log.
		if (status[0] == 0)
			logger.log("Cannot link " + vertexPath + " and " + fragmentPath + ": " + GLES20.glGetProgramInfoLog(program));

		return program;
	}

	private static int compileShader(int type, String path) {
		int shader = GLES20.glCreateShader(type);
		// An asset that cannot be read gives empty source, which then fails to compile and gets
		// logged.
		GLES20.glShaderSource(shader, readAsset(path));
		GLES20.glCompileShader(shader);

		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0)
			logger.log("Cannot compile " + path + ": " + GLES20.glGetShaderInfoLog(shader));

		return shader;
	}

	private static String readAsset(String path) {
		try (InputStream stream = context.getAssets().open(path); Scanner scanner = new Scanner(stream, "UTF-8")) {
			// The delimiter \A matches only at the start of the input, so next() returns the whole
			// file; an empty file has no token and gives "".
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			logger.log("Cannot read " + path + ": " + e.getMessage());
			return "";
		}
	}
}
