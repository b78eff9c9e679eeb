package com.norvobex.app;

import android.content.Context;

/**
 * The answers to the rate reminder of RateReminder.
 */
final class DialogHelper {

	/**
	 * The user answered: the reminder never shows again.
	 */
	static void close(Context context) {
		RateReminder.prefs(context).edit().putBoolean("answered", true).commit();
	}

	/**
	 * Asks again later: the launches and the days are counted from now.
	 */
	static void retry(Context context) {
		RateReminder.prefs(context).edit().putInt("launches", 0)
				.putLong("firstLaunch", System.currentTimeMillis()).commit();
	}
}
