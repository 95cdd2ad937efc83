/*
 * Picker hands Robolectric this class as the AssetManager shadow, and nativeList trims the
 * inherited recursive listing down to each entry's first path segment.
 */
package unnamed;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowAssetManager;
import org.robolectric.shadow.api.ShadowPicker;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Robolectric lists every file below an asset folder, where Android lists the folder's own
 * entries, a sub-folder by its name (ShaderManager reads a sub-folder a program). This makes the
 * host list as Android does; robolectric.properties names it.
 */
@Implements(value = AssetManager.class, minSdk = 35, shadowPicker = ShadowAssetFolders.Picker.class)
public class ShadowAssetFolders extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
		if (names == null) return null;
		LinkedHashSet<String> entries = new LinkedHashSet<>();
		// A null listing passes through unchanged; otherwise only the part before the first slash
		// is kept, and the LinkedHashSet drops repeats in first-seen order, so a, b/x, b/y list as
		// a, b.
		for (String name : names) entries.add(name.split("/")[0]);
		return entries.toArray(new String[0]);
	}

	public static class Picker implements ShadowPicker<ShadowAssetManager> {
		@Override
		public Class<? extends ShadowAssetManager> pickShadowClass() {
			return ShadowAssetFolders.class;
		}
	}
}
