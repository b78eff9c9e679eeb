package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' analytics tracker: each hit is written to the log, with the screen
 * name set last, and sent nowhere.
 */
public final class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Sets the screen name of the hits that follow. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Turns exception reporting on or off. */
	public void enableExceptionReporting(boolean enabled) {
	}

	/** Sends a hit. */
	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("&cd", screenName);
		Log.i("analytics", trackingId + " " + sent);
	}
}
