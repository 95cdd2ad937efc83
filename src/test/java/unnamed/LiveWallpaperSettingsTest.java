/*
 * Robolectric tests that drive the settings screen over a running wallpaper. They check the
 * effects through WallpaperRenderer's and Background's static state, lines logged through
 * TestState, started activities and shown dialogs. Each test begins from TestState.reset, an
 * engine that has run for a second and then been hidden, and a newly created settings activity, so
 * the rating prompt from onCreate is already showing. Preferences are changed through the real
 * preference widgets, so the change-listener path in LiveWallpaperSettings is the one exercised.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavan.intentlivewallpaper.LiveWallpaperSettings;
import com.lansavan.intentlivewallpaperlite.R;
import com.lansavan.opengleslivewallpaper.core.DialogActivity;
import com.lansavan.opengleslivewallpaper.core.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {

	/**
	 * The store page that both the buy button and the ad fallback are expected to open.
	 */
	private static final String FULL_VERSION_PAGE = "https://play.google.com/store/apps/details?id=com.lansavan.intentlivewallpaper";

	private Application application;
	private WallpaperService.Engine engine;
	private LiveWallpaperSettings settings;

	@Before
	public void openSettingsOverTheWallpaper() {
		// Static renderer state from the previous test is cleared first, because the code under
		// test keeps it in statics.
		TestState.reset();
		application = RuntimeEnvironment.getApplication();
		engine = TestState.startWallpaper();
		TestState.idle(1000);
		// The wallpaper is hidden here, so each later onVisibilityChanged(true) is what triggers a
		// pending background reload.
		engine.onVisibilityChanged(false);
		// setup() runs the activity through create, start and resume, which triggers onCreate's
		// listener registration and rating prompt.
		settings = Robolectric.buildActivity(LiveWallpaperSettings.class).setup().get();
	}

	private void click(String key) {
		Preference preference = settings.findPreference(key);
		// This calls the listener attached in onCreate directly; a preference without one would
		// throw NullPointerException here.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	private String nextPageOpened() {
		// Queued work runs before the next started activity's data URI is read; if nothing was
		// started, the read throws.
		TestState.idle(1);
		return shadowOf(application).getNextStartedActivity().getDataString();
	}

	@Test
	public void aSeekBarSavesWhereTheRendererReadsAndResetRestoresTheDefault() {
		SeekBarPreference fps = (SeekBarPreference) settings.findPreference(WallpaperRenderer.performanceLabel);
		// getView builds the row whose reset button is clicked further down.
		View view = fps.getView(null, settings.getListView());
		// The test expects progress 1900 to mean 20 fps, and 1000/20 gives the 50 ms interval.
		fps.seekBar.setProgress(1900);
		fps.onStopTrackingTouch(fps.seekBar);
		assertEquals(20f, WallpaperRenderer.preferences.getFloat(WallpaperRenderer.performanceLabel, 0f), 0f);
		assertEquals(50, WallpaperRenderer.frameIntervalMs);

		// Reset restores the default of 30 fps, and 1000/30 = 33.3 is truncated to 33.
		view.findViewById(R.id.seekReset).performClick();
		assertEquals(30f, WallpaperRenderer.targetFps, 0f);
		assertEquals(33, WallpaperRenderer.frameIntervalMs);
	}

	@Test
	public void changesReachTheRunningWallpaper() {
		((ListPreference) settings.findPreference(WallpaperRenderer.transitionSettingsLabel)).setValue("0");
		assertEquals(0, WallpaperRenderer.transitionMode);
		// This write goes straight through Preferences, not a widget, showing that the listener
		// also hears other writers of the same file.
		WallpaperRenderer.preferences.putFloat(WallpaperRenderer.transitionSpeedLabel, 1.5f);
		assertEquals(1.5f, Background.getTransitionDuration(), 1e-6f);

		((ListPreference) settings.findPreference(application.getString(R.string.prefBackgroundImage))).setValue("2");
		assertEquals(2, Background.getCurrentIndex());
		assertTrue(Background.needToReload);
		engine.onVisibilityChanged(true);
		assertTrue(TestState.logged("Loaded textures/background/3.jpg"));
		assertFalse(Background.needToReload);
	}

	@Test
	public void anOwnImageFileReplacesTheBundledOnes() throws Exception {
		File image = new File(application.getFilesDir(), "own.png");
		// A 40x20 image, so its expected aspect ratio is 40/20 = 2.
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		((ListPreference) settings.findPreference(application.getString(R.string.prefBackgroundImage))).setValue("1");
		engine.onVisibilityChanged(true);
		assertFalse("the primary slot is on screen", Background.currentTextureFlag);
		String pathKey = application.getString(R.string.prefBackgroundPath);
		((EditTextPreference) settings.findPreference(pathKey)).setText(image.getPath());
		engine.onVisibilityChanged(true);
		assertTrue(TestState.logged("Loaded " + image.getPath()));
		assertEquals(2f, Background.aspectScale, 1e-6f);
		// The private image field is read by reflection to get the bitmap held by the slot
		// currently shown, chosen by currentTextureFlag; its 2:1 shape matches the test's own
		// file.
		Field slotImage = TextureManager.class.getDeclaredField("image");
		slotImage.setAccessible(true);
		Bitmap onScreen = (Bitmap) slotImage.get(Background.currentTextureFlag ? Background.secondaryTexture : Background.primaryTexture);
		assertEquals("the own image is on screen", 2f, onScreen.getWidth() / (float) onScreen.getHeight(), 1e-6f);
	}

	@Test
	public void theFullVersionsBuyButtonOpensItsStorePage() {
		// The entry shows the full version dialog, and its positive button must open the store
		// page and log the click line checked below.
		click(WallpaperRenderer.fullVersionLabel);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(FULL_VERSION_PAGE, nextPageOpened());
		assertTrue(TestState.logged("view_item item_name=Buy FULL clicked"));
	}

	@Test
	public void fourStarsLeadToTheStoreAndFewerToAnEMail() {
		// This is the prompt onCreate showed, since reset leaves no saved rating.
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rating.isShowing());
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4f);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(nextPageOpened().contains("details?id="));
		assertEquals(4f, new Preferences(application).getFloat(application.getString(R.string.prefRated), -1f), 0f);

		rating = WallpaperRenderer.showRatingDialog();
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2f);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestState.idle(1);
		assertEquals("com.google.android.gm", shadowOf(application).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(2f, WallpaperRenderer.savedRating, 0f);

		// Each setRating call here opens another confirmation prompt. The 5-star prompt is
		// confirmed before the 4-star one, and the rating must stay 5, so confirming the older
		// prompt may not bring back 4.
		RatingBar stars = WallpaperRenderer.showRatingDialog().findViewById(R.id.ratingBar);
		stars.setRating(4f);
		AlertDialog firstPrompt = ShadowAlertDialog.getLatestAlertDialog();
		stars.setRating(5f);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		firstPrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestState.idle(1);
		assertEquals("a rating changed twice confirms in both prompts", 5f, WallpaperRenderer.savedRating, 0f);
	}

	@Test
	public void withNoAdTheFallbackOpensTheFullVersionAndBackLeaves() {
		// After the ad load has had time to end, having no ad in tests means the fallback image
		// layout takes the ad view's place.
		TestState.idle(100);
		View fallback = settings.findViewById(R.id.adImageLayout);
		assertEquals(View.VISIBLE, fallback.getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.adView).getVisibility());
		fallback.performClick();
		assertEquals(FULL_VERSION_PAGE, nextPageOpened());

		// No interstitial is ready, so back falls through to the normal behaviour and finishes the
		// activity.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void shareSendsTheAppThroughAChooser() {
		// The share entry must start a chooser that wraps an ACTION_SEND intent.
		click(WallpaperRenderer.shareLabel);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void theDialogActivityShowsTheBuyItemLayout() {
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
		// The first child of the content view is expected to be the TextView holding
		// full_version_dialog_text.
		TextView text = (TextView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(application.getString(R.string.full_version_dialog_text), text.getText().toString());
	}
}
