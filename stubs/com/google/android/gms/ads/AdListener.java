// Stand-in for the Google Mobile Ads listener, which no registry here serves: empty callbacks for
// the code to override.
package com.google.android.gms.ads;

public class AdListener {

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdLoaded() {}

	public void onAdClosed() {}
}
