/*
 * Builds the settings screen either with a banner and an interstitial from the Google Mobile Ads
 * library or with an ad-free layout, chosen from WallpaperRenderer state. setupAds must run first:
 * it creates the views and ads that the other static members and listeners use. The banner
 * listener swaps between the ad and the fallback layout, and closing the interstitial finishes the
 * settings activity.
 */
package unnamed;

import android.app.Activity;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lansavan.intentlivewallpaperlite.R;

public class AdManager {

	/**
	 * Counts calls to showInterstitialIfReady since the interstitial was last shown.
	 */
	static int interstitialCounter = 0;

	static AdView adView;
	static InterstitialAd interstitial;
	
	static LinearLayout adLayout;
	
	public static void setupAds(PreferenceActivity activity) {
		
		// Ads appear only when updateIntervalEnabled is false and the settings activity reference
		// exists.
		if (!WallpaperRenderer.updateIntervalEnabled && WallpaperRenderer.settings != null) {
			
			activity.setContentView(R.layout.settings_wrapper);
			
			// fallback layout opens the store page of the full version
			adLayout = activity.findViewById(R.id.adImageLayout);
			adLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					WallpaperRenderer.openStore(WallpaperRenderer.settings.getString(R.string.full_id), WallpaperRenderer.context);
				}
			});
			
			adView = activity.findViewById(R.id.adView);
			
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(WallpaperRenderer.context.getString(R.string.admob_test_devices)).build();

			adView.loadAd(adRequest);
			
			adView.setAdListener(new AdListener() {
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					
					// A failed banner load shows the fallback layout in its place; onAdLoaded
					// reverses this.
					adLayout.setVisibility(View.VISIBLE);
      				adView.setVisibility(View.GONE);
				}
				
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					
					adLayout.setVisibility(View.GONE);
      				adView.setVisibility(View.VISIBLE);
				}
			});
			
			// load interstitial
			interstitial = null;
			interstitial = new InterstitialAd(WallpaperRenderer.settings);
			
			interstitial.setAdUnitId(WallpaperRenderer.context.getString(R.string.admob_unit_id_intersitial));
			loadInterstitialRequest(WallpaperRenderer.settings);
			
			interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdClosed() {
					WallpaperRenderer.settings.finish();
				}
			});
			
		} else {
			// SettingsActivity ad-less
			activity.setContentView(R.layout.settings_noad_wrapper);
		}
		
		
	}
	
	public static void release() {
	}

	private static void loadInterstitialRequest(Activity activity) {
		if (activity != null) {
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(activity.getString(R.string.admob_test_devices)).build();
			interstitial.loadAd(adRequest);
		}
	}
	
	/**
	 * Shows the interstitial on the second eligible call at the earliest: the first call raises
	 * the counter to 1 and returns false, and the second raises it to 2 and, if the ad is loaded,
	 * shows it and resets to 0. While the ad is not loaded the counter keeps rising, so the next
	 * call that finds it loaded shows it. Relies on interstitial having been created by setupAds.
	 */
	public static boolean showInterstitialIfReady() {
		if (!WallpaperRenderer.updateIntervalEnabled) {
			interstitialCounter ++;
			if (interstitial.isLoaded() && interstitialCounter > 1) {
				interstitial.show();
				interstitialCounter = 0;
				return true;
			}
		}
		
		return false;
	}
}
