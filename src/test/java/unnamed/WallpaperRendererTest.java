/*
 * Checks the renderer's swipe handling, background fades, preferences and matrix code without a
 * device by calling the GLSurfaceView.Renderer callbacks directly. Setup resets the shared
 * statics, builds a renderer on a 1080 by 1920 surface, draws two frames and clears the log, so
 * each test starts on background 0 with an empty log. drag fakes a gesture by writing the static
 * touch fields and drawing one frame, the frame on which the renderer acts.
 */
package unnamed;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WallpaperRendererTest {

	private Context context;
	private WallpaperRenderer renderer;

	@Before
	public void surfaceReady() {
		TestState.reset();
		context = RuntimeEnvironment.getApplication();
		renderer = new WallpaperRenderer(context);
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		ShadowLog.clear();
	}

	private void drag(float fromX, float toX) {
		WallpaperRenderer.touchStartX = fromX;
		WallpaperRenderer.touchCurrentX = toX;
		WallpaperRenderer.swipeInProgress = true;
		renderer.onDrawFrame(null);
	}

	@Test
	public void dragLeftFadesInTheNextBackgroundThenIdles() {
		assertFalse(WallpaperRenderer.keepDrawing);
		// A 600-pixel leftward drag moves to index 1, whose file is 2.jpg, and the renderer clears
		// swipeInProgress once it has handled the swipe.
		drag(900, 300);
		assertEquals(1, Background.getCurrentIndex());
		assertTrue(TestState.logged("Loaded textures/background/2.jpg"));
		assertNotEquals(Background.currentTextureFlag, Background.useAltTexture);
		assertTrue(Background.fadeTimeline.isRunning());
		assertFalse(WallpaperRenderer.swipeInProgress);

		// After 400 ms the fade is still under way; 500 ms and three frames later the flags agree
		// and drawing stops.
		TestState.idle(400);
		renderer.onDrawFrame(null);
		assertNotEquals("mid-fade the old image is still on screen", Background.currentTextureFlag, Background.useAltTexture);
		assertTrue(WallpaperRenderer.keepDrawing);

		TestState.idle(500);
		for (int frame = 0; frame < 3; frame++) renderer.onDrawFrame(null);
		assertEquals(Background.useAltTexture, Background.currentTextureFlag);
		assertFalse(Background.fadeTimeline.isRunning());
		assertFalse(WallpaperRenderer.keepDrawing);
	}

	@Test
	public void dragRightFromTheFirstImageWrapsToTheLast() {
		// A rightward drag from index 0 wraps to index 2, the last image.
		drag(100, 700);
		assertEquals(2, Background.getCurrentIndex());
		assertTrue(TestState.logged("Loaded textures/background/3.jpg"));
	}

	@Test
	public void withoutTransitionTheImageSwitchesAtOnce() {
		WallpaperRenderer.transitionMode = 0;
		drag(900, 300);
		assertEquals(Background.useAltTexture, Background.currentTextureFlag);
		renderer.onDrawFrame(null);
		assertFalse(WallpaperRenderer.keepDrawing);
	}

	@Test
	public void aShortDragChangesNothing() {
		// 100 pixels is too short to switch while 600 is enough, and a swipe not acted on stays in
		// progress.
		drag(500, 400);
		assertEquals(0, Background.getCurrentIndex());
		assertTrue(WallpaperRenderer.swipeInProgress);
	}

	@Test
	public void preferencesReadWhatTheSettingsStore() {
		// The settings keep numbers as strings; Preferences parses them, returns the default for a
		// missing key and reads back what putFloat stored.
		context.getSharedPreferences("Settings", 0).edit()
				.putString("speed", "1.5").putString("mode", "1").commit();
		Preferences preferences = new Preferences(context);
		assertEquals(1.5f, preferences.getFloat("speed", 0f), 0f);
		assertEquals(1, preferences.getInt("mode", 2));
		assertEquals(7f, preferences.getFloat("missing", 7f), 0f);
		preferences.putFloat("rated", 4f);
		assertEquals(4f, preferences.getFloat("rated", -1f), 0f);
	}

	@Test
	public void bothQuadsCoverTheViewport() {
		float[] m = SceneRenderer.overlayScene.projectionView.getValues();
		for (float depth : new float[] {10f, 5f}) {
			for (float[] corner : new float[][] {{-1, 1}, {-1, -1}, {1, -1}, {1, 1}}) {
				float[] v = {corner[0], corner[1], depth, 1f};
				float[] clip = new float[4];
				for (int row = 0; row < 4; row++) {
					// clip[row] sums m[k*4+row] times v[k], reading m column by column; after
					// dividing by w each corner must land on its own viewport corner, with z
					// inside the -1 to 1 range.
					for (int k = 0; k < 4; k++) clip[row] += m[k * 4 + row] * v[k];
				}
				assertEquals(corner[0], clip[0] / clip[3], 1e-5f);
				assertEquals(corner[1], clip[1] / clip[3], 1e-5f);
				assertTrue(Math.abs(clip[2] / clip[3]) <= 1f);
			}
		}
	}

	@Test
	public void aMatrixProductAppliesBothMatrices() {
		Matrix3 scale = new Matrix3();
		scale.setElement(0, 0, 2f);
		Matrix3 shear = new Matrix3();
		shear.setElement(0, 1, 1f);
		// shear adds y to x and scale doubles x: shear first maps (1,1,0) to (2,1,0), then scale
		// gives (4,1,0), while the other order would give (3,1,0).
		Vector3 moved = scale.multiply(shear).transform(new Vector3(1f, 1f, 0f));
		assertEquals(4f, moved.getFirst(), 0f);
		assertEquals(1f, moved.getSecond(), 0f);
	}
}
