package com.norvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rate reminder. init counts the launches that build a fresh registry and keeps the time of the
 * first; check asks the user to rate the app once both of the conditions are met, until the user
 * answers.
 */
public final class RateReminder {

	static final String PREFS_NAME = "syncScheduler";
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static RateReminderConditions conditions = new RateReminderConditions();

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

	public static void setConditions(RateReminderConditions newConditions) {
		conditions = newConditions;
	}

	/**
	 * The conditions' days are the days since the first launch, and their launches the launches.
	 */
	public static void check(Context context) {
		SharedPreferences prefs = prefs(context);
		long days = (System.currentTimeMillis() - prefs.getLong("firstLaunch", System.currentTimeMillis())) / DAY;
		if (prefs.getBoolean("answered", false) || prefs.getInt("launches", 0) < conditions.launches
				|| days < conditions.days)
			return;
		new AlertDialog.Builder(context).setTitle(R.string.rankUs).setMessage(R.string.rankUsMessage)
				.setPositiveButton(R.string.ok, new RateReminderOkListener(context))
				.setNeutralButton(R.string.retry, new RateReminderRetryListener(context))
				.setOnCancelListener(new RateReminderCancelListener(context)).show();
	}
}
