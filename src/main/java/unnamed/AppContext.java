/*
 * Holds one process-wide Context in a static field, which is null until set.
 */
package unnamed;

import android.content.Context;

/**
 * The application context, set once by WallpaperRenderer.init.
 */
public class AppContext {
	public static Context context = null;
}
