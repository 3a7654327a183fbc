/*
 * Keeps one analytics Tracker per TrackerName, creating it lazily from the R.xml.app_tracker
 * configuration and caching it in mTrackers.
 */
package com.jallevan.carflashlights;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnalyticsApp extends Application {

    public static int GENERAL_TRACKER = 0;

	public enum TrackerName {
		APP_TRACKER, // Отслеживание на уровне приложения
		GLOBAL_TRACKER, // Отслеживание на уровне всех систем компании.
		ECOMMERCE_TRACKER, // Трекер внутренней торговли
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so two threads asking for the same name cannot both create a tracker; every
	 * name gets a tracker built from the same configuration.
	 */
	public synchronized Tracker getTracker(TrackerName appTracker) {
		if (!mTrackers.containsKey(appTracker)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			Tracker t = analytics.newTracker(R.xml.app_tracker);

			mTrackers.put(appTracker, t);
		}

		return mTrackers.get(appTracker);
	}

}
