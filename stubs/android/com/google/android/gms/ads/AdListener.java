package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad listener: a() is called when an ad loads, which the
 * stand-in AdView never does.
 */
public abstract class AdListener {
	public void a() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
