package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' screen view hit builder: a() builds the hit.
 */
public final class d {
	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "screenview");
		return hit;
	}
}
