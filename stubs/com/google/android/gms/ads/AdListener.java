// Stand-in for Google's ads library, which no registry here serves: it fetches and shows no ads.
package com.google.android.gms.ads;

/**
 * The library's AdListener also has onAdFailedToLoad and onAdOpened, absent here.
 */
public class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
