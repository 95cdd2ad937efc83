/*
 * Loads every shader program found as a subfolder of an asset path, each holding vertex_shader.txt
 * and fragment_shader.txt, keyed by folder name, and re-resolves the element locations of all
 * loaded programs on request.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShaderManager {

	/**
	 * Static, so each new manager replaces the context for all instances.
	 */
	private static Context context  = null;
	
	private Map<String, ShaderProgram> programs = null;
	
	public ShaderManager(Context context) {
		this.context = context;
		ShaderLoader.setContext(this.context);
		this.programs = new HashMap<String, ShaderProgram>();
	}
	
	public void loadPrograms(String path) {
		
		// open assets path
		String[] contents = null;
		
		try {
			contents = this.context.getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		for (String item : contents) {
			ShaderProgram currentProgram = new ShaderProgram(path + "/" + item + "/vertex_shader.txt", path + "/" + item + "/fragment_shader.txt");
			// A name with no '/' gives lastIndexOf -1 and substring(0), so the whole name is the
			// key; a/b would give b.
			programs.put(item.substring(item.lastIndexOf('/') + 1), currentProgram);
		}
	}
	
	public ShaderProgram getProgram(String name) {
		return programs.get(name);
	}
	
	public void refreshAll() {
		for (Map.Entry<String, ShaderProgram> entry : programs.entrySet()) {
			entry.getValue().refreshLocations();
		}
	}
}
