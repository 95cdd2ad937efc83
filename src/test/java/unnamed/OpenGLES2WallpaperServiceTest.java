/*
 * Robolectric tests of the wallpaper engine and the launcher activity. Each test resets TestState,
 * adds an accelerometer, starts the engine and lets a second pass, so the first frame has been
 * drawn. The tests then feed the engine touches, offset changes, visibility and surface events and
 * sensor readings, and judge the outcome from WallpaperRenderer's static state. lastDrawTime shows
 * whether frames were drawn, and keepDrawing whether drawing goes on. The last two tests check
 * which activity StartActivity starts and that it shows a toast when no picker resolves.
 */
package unnamed;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.lansavan.intentlivewallpaper.LiveWallpaperSettings;
import com.lansavan.intentlivewallpaper.OpenGLES2WallpaperService;
import com.lansavan.intentlivewallpaper.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenGLES2WallpaperServiceTest {

	private Application application;
	private ShadowSensorManager sensors;
	private WallpaperService.Engine engine;

	@Before
	public void showWallpaper() {
		TestState.reset();
		application = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) application.getSystemService(Context.SENSOR_SERVICE));
		// The sensor is added before the engine starts, so the engine has an accelerometer to
		// register with.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		engine = TestState.startWallpaper();
		TestState.idle(1000);
	}

	/** True when a frame is drawn within the next second. */
	private boolean drawsWithinASecond() {
		long lastFrame = WallpaperRenderer.lastDrawTime;
		TestState.idle(1000);
		return WallpaperRenderer.lastDrawTime != lastFrame;
	}

	private void touch(int action, float x, float y) {
		// The down time is 0, the event time is now, and the final 0 is the meta state.
		engine.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void swipeLeft() {
		// A 600 px drag to the left, well beyond the 200 px drag that aSwipeChangesTheBackground
		// shows is not enough.
		touch(MotionEvent.ACTION_DOWN, 900, 1000);
		touch(MotionEvent.ACTION_MOVE, 300, 1000);
	}

	@Test
	public void framesAreDrawnWhileVisibleUntilNothingChanges() {
		// The setup's second of idling drew at least one frame, and with nothing animating,
		// drawing has since stopped.
		assertTrue(WallpaperRenderer.lastDrawTime > 0);
		assertFalse(WallpaperRenderer.keepDrawing);
		assertFalse(drawsWithinASecond());
	}

	@Test
	public void framesStopWhenHiddenOrWhenTheSurfaceGoes() {
		// A long transition keeps drawing going through every one-second window below, so any
		// missing frames must come from hiding or from losing the surface.
		Background.setTransitionDuration(10f);
		swipeLeft();
		assertTrue(drawsWithinASecond());
		engine.onVisibilityChanged(false);
		assertFalse(drawsWithinASecond());

		engine.onVisibilityChanged(true);
		assertTrue(drawsWithinASecond());
		engine.onSurfaceDestroyed(null);
		assertFalse(drawsWithinASecond());
		// Forcing keepDrawing and moving the offsets would normally draw a frame, but without a
		// surface none may be drawn.
		WallpaperRenderer.keepDrawing = true;
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 0, 0);
		assertFalse("no frame without a surface", drawsWithinASecond());
	}

	@Test
	public void aSwipeChangesTheBackground() {
		touch(MotionEvent.ACTION_DOWN, 900, 1000);
		touch(MotionEvent.ACTION_MOVE, 700, 1000);
		// A move from 900 to 700 (200 px) is not a swipe; the next move to 300 is 600 px from the
		// down point, switches to index 1 and starts drawing.
		assertEquals("a short drag is no swipe", 0, Background.getCurrentIndex());
		touch(MotionEvent.ACTION_MOVE, 300, 1000);
		assertEquals(1, Background.getCurrentIndex());
		assertTrue(WallpaperRenderer.keepDrawing);
		swipeLeft();
		// Swipes are ignored while the transition is still drawing.
		assertEquals("no swipe while drawing", 1, Background.getCurrentIndex());
		TestState.idle(2000);
		// After two more seconds the transition has ended: the two texture flags agree and drawing
		// has stopped.
		assertEquals(Background.useAltTexture, Background.currentTextureFlag);
		assertFalse(WallpaperRenderer.keepDrawing);
	}

	@Test
	public void aDoubleTapOpensTheSettingsOnlyWithQuickSettingsOn() {
		touch(MotionEvent.ACTION_DOWN, 500, 500);
		touch(MotionEvent.ACTION_UP, 500, 500);
		assertNull(shadowOf(application).getNextStartedActivity());
		// A second down right after the first tap, 10 px and 5 px away, counts as a double tap and
		// starts LiveWallpaperSettings.
		touch(MotionEvent.ACTION_DOWN, 510, 505);
		Intent opened = shadowOf(application).getNextStartedActivity();
		assertEquals(LiveWallpaperSettings.class.getName(), opened.getComponent().getClassName());

		touch(MotionEvent.ACTION_UP, 510, 505);
		// 300 ms between the up and the next down is too slow to count as a double tap.
		TestState.idle(300);
		touch(MotionEvent.ACTION_DOWN, 510, 505);
		assertNull("a slow second tap is no double tap", shadowOf(application).getNextStartedActivity());

		// With quickSettingsEnabled off, even a quick second tap starts nothing.
		WallpaperRenderer.quickSettingsEnabled = false;
		touch(MotionEvent.ACTION_UP, 510, 505);
		touch(MotionEvent.ACTION_DOWN, 510, 505);
		assertNull(shadowOf(application).getNextStartedActivity());
	}

	@Test
	public void launcherOffsetsMoveTheScene() {
		// An x offset of 0.5 alone is not taken as launcher scrolling, so touchPrevX stays 0. The
		// 0.75 below is taken as scrolling: it moves the main model to x = 0.75 and draws a frame.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals("0.5 alone does not switch to launcher offsets", 0f, WallpaperRenderer.touchPrevX, 0f);
		long lastFrame = WallpaperRenderer.lastDrawTime;
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		assertEquals(0.75f, WallpaperRenderer.touchPrevX, 0f);
		assertNotEquals(lastFrame, WallpaperRenderer.lastDrawTime);
		assertEquals(0.75f, SceneRenderer.mainModel.getTranslation().getFirst(), 0f);
	}

	private void accelerate(float z) {
		Sensor accelerometer = ((SensorManager) application.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, z}).build());
	}

	@Test
	public void aShakeWakesDrawing() {
		// From 9.8 to 11 the z reading rises only 1.2; the next step, from 11 to 14.5, rises 3.5,
		// above the 3 the message allows.
		accelerate(9.8f);
		accelerate(11f);
		assertFalse("a rise of 3 or less is no shake", WallpaperRenderer.keepDrawing);
		accelerate(14.5f);
		assertTrue(WallpaperRenderer.keepDrawing);

		// While the wallpaper is hidden, the same readings must not wake drawing.
		engine.onVisibilityChanged(false);
		accelerate(9.8f);
		accelerate(14.5f);
		assertFalse("the accelerometer is not read while hidden", WallpaperRenderer.keepDrawing);
	}

	@Test
	public void theLauncherOpensThePickerWithThisWallpaperAndFinishes() {
		// StartActivity is expected to start the live wallpaper picker for result with this
		// service's component preselected, and then finish.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		ComponentName wallpaper = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(new ComponentName(application, OpenGLES2WallpaperService.class), wallpaper);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAPickerTheLauncherFallsBackToTheChooserThenToAToast() {
		// checkActivities(true) makes starting an intent that no activity resolves fail, so the
		// picker cannot start; only the chooser is given a ResolveInfo.
		shadowOf(application).checkActivities(true);
		Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		ResolveInfo chooserActivity = new ResolveInfo();
		chooserActivity.activityInfo = new ActivityInfo();
		chooserActivity.activityInfo.packageName = "android";
		chooserActivity.activityInfo.name = "Chooser";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(chooser, chooserActivity);
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		assertEquals("Choose Live Wallpaper Lite", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// With the chooser removed as well, nothing can be started, and the activity shows a toast
		// and finishes.
		shadowOf(application.getPackageManager()).removeResolveInfosForIntent(chooser, "android");
		activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals("No wallpaper finded! Try to find it manually!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
