// Stand-in for Google Analytics, which no registry here serves: its trackers send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	/**
	 * A new object on each call; the library keeps one instance.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
