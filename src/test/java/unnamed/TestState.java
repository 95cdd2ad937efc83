/*
 * Gathers the setup that the tests and RunWallpaper share: reset returns the wallpaper's statics
 * to fixed start values, startWallpaper sends the engine the callbacks a host would, and idle and
 * logged drive and read Robolectric's main looper and log.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.lansavan.intentlivewallpaper.OpenGLES2WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The wallpaper keeps its state in statics, which outlive a test: each test starts from these.
 */
class TestState {

	static void reset() {
		WallpaperRenderer.keepDrawing = true;
		WallpaperRenderer.lastDrawTime = 0;
		WallpaperRenderer.swipeInProgress = false;
		WallpaperRenderer.touchStartX = WallpaperRenderer.touchCurrentX = WallpaperRenderer.touchPrevX = 0f;
		WallpaperRenderer.touchStartY = WallpaperRenderer.touchCurrentY = 0f;
		WallpaperRenderer.transitionMode = 2;
		WallpaperRenderer.quickSettingsEnabled = true;
		WallpaperRenderer.outOfTentMode = false;
		WallpaperRenderer.savedRating = -1f;
		WallpaperRenderer.ratingDialogShown = false;
		OpenGLES2WallpaperService.destroyed = false;
		Background.setCurrentIndex(0);
		Background.setCustomImagePath("");
		Background.currentTextureFlag = false;
		Background.fadeDuration = 0.25f;
	}

	/** Creates the wallpaper service and its engine, gives it a phone-sized surface and shows it. */
	static WallpaperService.Engine startWallpaper() {
		WallpaperService.Engine engine = Robolectric.buildService(OpenGLES2WallpaperService.class).create().get().onCreateEngine();
		// The order counts with the stub GLEngine: onSurfaceCreated calls the renderer given
		// through setRenderer, and requestRender draws only once onSurfaceChanged has run.
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		return engine;
	}

	static void idle(long millis) {
		// Runs every main-looper task that falls due within the span.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** True when the log holds a line with this text. */
	static boolean logged(String text) {
		// Searches the whole log, including lines RunWallpaper already printed;
		// WallpaperRendererTest clears the log in its setup so that only a test's own lines match.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}
}
