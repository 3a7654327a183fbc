// Stand-in for Google's interstitial, which no registry here serves: it loads on the main
// thread's next turn, and show() uses the ad up and reports it closed at once. Nothing is fetched
// or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private boolean loaded = false;
	private AdListener listener = new AdListener();

	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored here; the library requires a unit id before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = true;
				listener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}
