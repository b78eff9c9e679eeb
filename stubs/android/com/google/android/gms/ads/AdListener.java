package com.google.android.gms.ads;

/**
 * Stand-in for Google Play services' ad listener: onAdLoaded() is called when an ad loads, which the
 * stand-in AdView never does.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
