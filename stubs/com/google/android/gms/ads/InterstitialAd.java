// Stand-in for the Google Mobile Ads interstitial, which no registry here serves. There is no ad
// network, so it never loads and never shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	/**
	 * The listener is dropped, so unlike the real one it never hears a load fail.
	 */
	public void setAdListener(AdListener listener) {}

	public void loadAd(AdRequest request) {}

	public boolean isLoaded() {
		return false;
	}

	public void show() {}
}
