// Stand-in for the Google Mobile Ads banner view, which no registry here serves. There is no ad
// network: every request goes unfilled, and the listener hears so.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/** The error code of a request that got no ad. */
	private static final int NO_FILL = 3;

	private AdListener listener = null;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Answers later on the main thread, as a network answer comes, so a listener set just after this call hears it. */
	public void loadAd(AdRequest request) {
		// The request's contents are ignored.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(NO_FILL);
				}
			}
		});
	}
}
