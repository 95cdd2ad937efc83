/*
 * Runs the live wallpaper end to end under Robolectric and prints a transcript instead of
 * asserting anything. It first reports the intent StartActivity launched for a result, then starts
 * the engine through TestState, lets the main looper run for three seconds, feeds a leftward drag
 * and runs three seconds more. report counts frames by watching WallpaperRenderer.lastDrawTime
 * change, and printLog prints only the log lines added since its previous call.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.lansavan.intentlivewallpaper.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the wallpaper as Android would, with Robolectric as its host, and
 * prints what it logged and drew. mvn -B test -Dtest=RunWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class RunWallpaper {

	@Test
	public void run() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
		System.out.println("StartActivity sent " + picker + " naming "
				+ picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT) + "; finishing: " + start.isFinishing());

		WallpaperService.Engine engine = TestState.startWallpaper();
		report("shown", 3000);

		// A down at x 900 and a move to x 300 at the same y make a 600-pixel leftward drag.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 900, 1000, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 300, 1000, 0));
		report("swiped left", 3000);
	}

	/**
	 * printedLogs is the index of the next log item to print; lastFrame starts at -1 so that the
	 * first draw time seen counts as a frame.
	 */
	private static int printedLogs = 0;
	private static long lastFrame = -1;

	/**
	 * Prints what the program logged since the last call. Under Robolectric every GL location is 0,
	 * so the shader elements' type warnings (tag GLEffectElement) are host noise and left out.
	 */
	private static void printLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (; printedLogs < logs.size(); printedLogs++) {
			ShadowLog.LogItem item = logs.get(printedLogs);
			if (!item.tag.equals("GLEffectElement") && !item.tag.equals("LifecycleMonitor")) {
				System.out.println("  log " + item.tag + ": " + item.msg);
			}
		}
	}

	/** Lets the frame loop run for this long on the looper's clock and prints what was drawn. */
	private static void report(String what, long millis) {
		int frames = 0;
		// Steps the clock 5 ms at a time, so 3000 ms is 600 steps; a step counts as one frame if
		// lastDrawTime changed, however many draws it held.
		for (long time = 0; time < millis; time += 5) {
			TestState.idle(5);
			if (WallpaperRenderer.lastDrawTime != lastFrame) {
				frames++;
				lastFrame = WallpaperRenderer.lastDrawTime;
			}
		}
		printLog();
		System.out.println(what + ": " + frames + " frames drawn, background "
				+ Background.getCurrentIndex() + " (textures/background/" + (Background.getCurrentIndex() + 1) + ".jpg), drawing "
				+ (WallpaperRenderer.keepDrawing ? "on" : "idle"));
	}
}
