/*
 * Checks that SFun stores strings in private preferences and tells tablets from phones by screen
 * size, and that GoogleAnalyticsApp keeps one Tracker per TrackerName.
 */
package com.jallevan.carflashlights;

import static com.jallevan.carflashlights.Start.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SFunAndTrackerTest {

	@Test
	public void setVarKeepsTheStringInThePrivateSettings() {
		MainActivity activity = launch();
		activity.sFun.setVar("colour", "red");
		assertEquals("red", activity.sFun.getVar("colour"));
		// Values land in the private preferences file named var_ plus the package name.
		assertEquals("red", activity.getSharedPreferences("var_com.jallevan.carflashlights", Context.MODE_PRIVATE).getString("colour", null));
		// A key that was never set reads as an empty string, not null.
		assertEquals("", activity.sFun.getVar("never set"));
	}

	@Test
	public void normalScreenIsNoTablet() {
		assertFalse(launch().sFun.isTablet());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenIsATablet() {
		assertTrue(launch().sFun.isTablet());
	}

	@Test
	public void applicationKeepsOneTrackerPerName() {
		GoogleAnalyticsApp app = (GoogleAnalyticsApp) RuntimeEnvironment.getApplication();
		// The stub newTracker makes a new object on each call, so sameness here shows the
		// application caches each tracker; another name gets its own.
		assertSame(app.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER), app.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER));
		assertNotSame(app.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER), app.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER));
	}
}
