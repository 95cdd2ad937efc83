// Stand-in for the analytics service, which no registry here serves: each event is written with
// its parameters to Android's log.
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Analytics {

	private static Analytics instance = null;

	public static Analytics getInstance(Context context) {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		StringBuilder line = new StringBuilder(name);
		for (String key : params.keySet()) {
			line.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i("Analytics", line.toString());
	}
}
