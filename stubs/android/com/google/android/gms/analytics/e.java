package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' event hit builder: a(key, value) sets a field, a() builds the hit.
 */
public final class e {

	private final Map<String, String> hit = new HashMap<String, String>();

	public e() {
		hit.put("&t", "event");
	}

	public e a(String key, String value) {
		hit.put(key, value);
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
