package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Play services availability check: a(context) answers 0, success, so the code
 * goes on to the analytics stand-in.
 */
public final class d {
	public static int a(Context context) {
		return 0;
	}
}
