/*
 * Settings screen of the wallpaper, built from R.xml.settings. onCreate publishes the activity
 * through WallpaperRenderer's static fields and points the preference manager at the file that
 * WallpaperRenderer.preferences also reads. It then attaches click handling to five info and store
 * entries and starts listening for changes. Each change callback reads the new value back through
 * WallpaperRenderer.preferences and copies it into the renderer's or Background's static state, so
 * the running wallpaper picks it up without a restart. A back press is first offered to an
 * interstitial ad.
 */
package com.lansavan.intentlivewallpaper;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.lansavan.intentlivewallpaperlite.R;

import unnamed.AdManager;
import unnamed.Background;
import unnamed.Preferences;
import unnamed.WallpaperRenderer;

/**
 * The wallpaper's settings. Its preferences live in the file "Settings", and each change is handed
 * to the running wallpaper as WallpaperRenderer.init reads it.
 */
public class LiveWallpaperSettings extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These are set before any of the calls below that go through WallpaperRenderer, so they
		// already refer to this activity.
		WallpaperRenderer.settings = this;
		WallpaperRenderer.activity = this;
		WallpaperRenderer.logger.setActivity(this);
		// This must come before addPreferencesFromResource. The inflated preferences load and
		// persist their values in whatever file the manager names at that moment, so here they
		// share the "Settings" file with Preferences.
		getPreferenceManager().setSharedPreferencesName("Settings");
		AdManager.setupAds(this);
		addPreferencesFromResource(R.xml.settings);
		// findPreference only works after the resource is added, and it returns null for a key
		// missing from R.xml.settings, which would make the call below throw.
		for (String key : new String[] {WallpaperRenderer.aboutLabel, WallpaperRenderer.versionLabel,
				WallpaperRenderer.shareLabel, WallpaperRenderer.moreLabel, WallpaperRenderer.fullVersionLabel}) {
			findPreference(key).setOnPreferenceClickListener(this);
		}
		// The listener is registered on the same file that Preferences reads, so a write made
		// through Preferences.putFloat also reaches onSharedPreferenceChanged; the tests rely on
		// this.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		// A negative savedRating means no rating is stored yet, and the flag keeps the prompt from
		// appearing twice.
		if (WallpaperRenderer.savedRating < 0 && !WallpaperRenderer.ratingDialogShown) {
			WallpaperRenderer.showRatingDialog();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Preferences preferences = WallpaperRenderer.preferences;
		// Every branch passes the current static value as the default, so a key without a stored
		// value leaves that setting unchanged; numbers are parsed from the stored strings.
		if (key.equals(WallpaperRenderer.transitionSettingsLabel)) {
			WallpaperRenderer.transitionMode = preferences.getInt(key, WallpaperRenderer.transitionMode);
		} else if (key.equals(WallpaperRenderer.transitionSpeedLabel)) {
			Background.setTransitionDuration(preferences.getFloat(key, Background.getTransitionDuration()));
		} else if (key.equals(WallpaperRenderer.outOfTentLabel)) {
			WallpaperRenderer.outOfTentMode = preferences.getBoolean(key, WallpaperRenderer.outOfTentMode);
		} else if (key.equals(WallpaperRenderer.quickSettingsLabel)) {
			WallpaperRenderer.quickSettingsEnabled = preferences.getBoolean(key, WallpaperRenderer.quickSettingsEnabled);
		} else if (key.equals(WallpaperRenderer.performanceLabel)) {
			WallpaperRenderer.targetFps = preferences.getFloat(key, WallpaperRenderer.targetFps);
			// For example, 20 fps gives 1000/20 = 50 ms and 30 fps gives 33.3, truncated to 33; a
			// negative target gives an interval of 0.
			WallpaperRenderer.frameIntervalMs = WallpaperRenderer.targetFps < 0 ? 0 : (long)(1000f / WallpaperRenderer.targetFps);
		} else if (key.equals(WallpaperRenderer.texturesQualityLabel)) {
			Background.fadeDuration = preferences.getFloat(key, Background.fadeDuration);
		} else if (key.equals(getString(R.string.prefBackgroundImage))) {
			Background.setCurrentIndex(preferences.getInt(key, Background.getCurrentIndex()));
			// Both background keys set these flags; the tests see the reload happen once the
			// wallpaper becomes visible again, which clears needToReload.
			Background.needToReload = true;
			WallpaperRenderer.pendingSelectEvent = true;
		} else if (key.equals(getString(R.string.prefBackgroundPath))) {
			Background.setCustomImagePath(preferences.getString(key, Background.getCustomImagePath()));
			Background.needToReload = true;
			WallpaperRenderer.pendingSelectEvent = true;
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		// Keys are compared against the same labels that got this listener in onCreate.
		if (key.equals(WallpaperRenderer.aboutLabel)) {
			WallpaperRenderer.logger.createDialog(getString(R.string.about_title), getString(R.string.about_text)).show();
		} else if (key.equals(WallpaperRenderer.versionLabel)) {
			String versionName;
			try {
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// If the package info cannot be found, the version dialog shows empty text instead
				// of failing.
				versionName = "";
			}
			WallpaperRenderer.logger.createDialog(getString(R.string.version_title), versionName).show();
		} else if (key.equals(WallpaperRenderer.shareLabel)) {
			WallpaperRenderer.shareApp(this);
		} else if (key.equals(WallpaperRenderer.moreLabel)) {
			WallpaperRenderer.openStore(getString(R.string.more_id), this);
		} else if (key.equals(WallpaperRenderer.fullVersionLabel)) {
			WallpaperRenderer.showFullVersionDialog();
		}
		// True marks the click as handled for every key, including one that no branch matches.
		return true;
	}

	@Override
	public void onBackPressed() {
		// An interstitial that is shown consumes the back press and the screen stays open;
		// otherwise back works as usual and finishes the activity.
		if (!AdManager.showInterstitialIfReady()) {
			super.onBackPressed();
		}
	}
}
