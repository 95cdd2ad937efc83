/*
 * Thin wrapper that sends debug messages to Log.d under a fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Writes messages to Android's log under one tag.
 */
public class Logger {

	private String tag = null;

	public Logger(String tag) {
		this.tag = tag;
	}

	public void log(String message) {
		Log.d(tag, message);
	}
}
