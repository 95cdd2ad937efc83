/*
 * Reads and writes the "Settings" shared preferences, storing numbers as strings and parsing them
 * back on every read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the shared preferences file "Settings". SeekBarPreference stores its floats as
 * strings and list preferences store strings, so numbers are kept and read as strings.
 */
public class Preferences {

	private SharedPreferences prefs = null;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
	}

	public float getFloat(String key, float defaultValue) {
		// The default is turned into a string and parsed back when the key is missing. A stored
		// text that is not a number makes parseFloat throw NumberFormatException, and a key
		// holding a non-string value makes getString throw ClassCastException.
		return Float.parseFloat(prefs.getString(key, String.valueOf(defaultValue)));
	}

	public int getInt(String key, int defaultValue) {
		// "2" gives 2, but a stored float such as "2.5" makes parseInt throw.
		return Integer.parseInt(prefs.getString(key, String.valueOf(defaultValue)));
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void putFloat(String key, float value) {
		// commit writes synchronously and notifies registered change listeners, which is how the
		// settings screen hears this write.
		prefs.edit().putString(key, String.valueOf(value)).commit();
	}
}
