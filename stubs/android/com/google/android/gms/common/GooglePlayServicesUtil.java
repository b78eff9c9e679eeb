package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Play services availability check: it answers 0, success, so the code goes on
 * to the analytics stand-in.
 */
public final class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return 0;
	}
}
