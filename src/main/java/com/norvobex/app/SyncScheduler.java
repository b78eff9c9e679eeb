package com.norvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate reminder. init counts the launches that build a fresh registry and keeps the time of the
 * first; check asks the user to rate the app once both thresholds of the counters are reached, until
 * the user answers.
 */
public final class SyncScheduler {

	static final String PREFS_NAME = "syncScheduler";
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static SyncCounters counters = new SyncCounters();

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		if (!prefs.contains("firstLaunch"))
			editor.putLong("firstLaunch", System.currentTimeMillis());
		editor.putInt("launches", prefs.getInt("launches", 0) + 1);
		editor.commit();
	}

	public static void setCounters(SyncCounters syncCounters) {
		counters = syncCounters;
	}

	/**
	 * capacity is the number of days since the first launch and limit the number of launches.
	 */
	public static void check(Context context) {
		SharedPreferences prefs = prefs(context);
		long days = (System.currentTimeMillis() - prefs.getLong("firstLaunch", System.currentTimeMillis())) / DAY;
		if (prefs.getBoolean("answered", false) || prefs.getInt("launches", 0) < counters.limit
				|| days < counters.capacity)
			return;
		new AlertDialog.Builder(context).setTitle(R.string.rankUs).setMessage(R.string.rankUsMessage)
				.setPositiveButton(R.string.ok, new ContextOkListener(context))
				.setNeutralButton(R.string.retry, new ContextRetryListener(context))
				.setOnCancelListener(new ContextCancelListener(context)).show();
	}
}
