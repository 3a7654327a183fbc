// Stand-in for Google Analytics, which no registry here serves: a tracker that sends nothing.
package com.google.android.gms.analytics;

/**
 * No send or set methods, unlike the library's Tracker.
 */
public class Tracker {
}
