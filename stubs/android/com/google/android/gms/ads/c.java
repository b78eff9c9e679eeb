package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad request builder, in the short form the code calls: a()
 * builds the request.
 */
public final class c {
	public AdRequest a() {
		return new AdRequest.Builder().build();
	}
}
