package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Play services analytics (not the real library): it hands out trackers and sends
 * nothing.
 */
public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** A tracker for the property id. */
	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/** An activity started. */
	public void reportActivityStart(Activity activity) {
	}

	/** An activity stopped. */
	public void reportActivityStop(Activity activity) {
	}
}
