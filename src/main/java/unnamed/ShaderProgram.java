/*
 * Wraps one GL program built by ShaderLoader from vertex and fragment shader asset paths, tracking
 * its attributes and uniforms as ShaderElements keyed by their resolved location. Elements are
 * registered through addAttribute and addUniform, and refreshLocations makes each look its
 * location up again.
 */
package unnamed;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.Map;

public class ShaderProgram {
	
	public static int MODE_DEFAULT = 0;
	public static int MODE_ALT = 1;
	public static int MODE_EXTRA = 2;

	private int programId = -1;
	/**
	 * Keyed by location, so a name that is not active gets key -1, and a second such element
	 * replaces the first.
	 */
	private Map<Integer, ShaderElement> attributes = null;
	private Map<Integer, ShaderElement> uniforms = null;
	
	{
		this.programId = -1;
		this.attributes = new HashMap<Integer, ShaderElement>();
		this.uniforms = new HashMap<Integer, ShaderElement>();
	}
	
	public ShaderProgram(String vertexPath, String fragmentPath) {
		this.programId = ShaderLoader.createProgram(vertexPath, fragmentPath);
	}
	
	public void use() {		
		GLES20.glUseProgram(programId);
	}
	
	/**
	 * Only empties the two maps.
	 */
	@Override
	protected void finalize() {
		clear();
	}
	
	public void clear() {		
		attributes.clear();
		uniforms.clear();
	}
	
	public void refreshLocations() {
		for (Map.Entry<Integer, ShaderElement> entry : attributes.entrySet()) {
			entry.getValue().fetchLocation();
		}
		for (Map.Entry<Integer, ShaderElement> entry : uniforms.entrySet()) {
			entry.getValue().fetchLocation();
		}
	}
	
	/**
	 * Returns null when no uniform is stored under that location.
	 */
	public ShaderElement getUniform(int location) {
		return uniforms.get(location);
	}
	
	public int addAttribute(String dataType, String name) {
		ShaderElement attr = new ShaderElement(this.programId, ShaderElementKind.ATTRIBUTE, dataType, name);
		attributes.put(attr.getLocation(), attr);
		return attr.getLocation();
	}
	
	public int addUniform(String dataType, String name) {
		ShaderElement u = new ShaderElement(this.programId, ShaderElementKind.UNIFORM, dataType, name);
		uniforms.put(u.getLocation(), u);
		return u.getLocation();
	}
}
