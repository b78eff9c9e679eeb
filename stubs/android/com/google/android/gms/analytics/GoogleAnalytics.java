package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Play services analytics (not the real library): it hands out trackers and sends
 * nothing.
 */
public final class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics a(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** A tracker for the property id. */
	public Tracker a(String trackingId) {
		return new Tracker(trackingId);
	}

	/** An activity started. */
	public void a(Activity activity) {
	}

	/** An activity stopped. */
	public void c() {
	}
}
