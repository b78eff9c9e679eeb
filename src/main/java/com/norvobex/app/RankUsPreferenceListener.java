/*
 * Handles a preferences entry by logging a "Preferences" event under its own name and opening its
 * page with a view intent through Preferences.launchIntent. Subclasses supply another event and
 * page.
 */
package com.norvobex.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens this app's store page.
 */
class RankUsPreferenceListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;
	private final String event;
	private final String page;

	RankUsPreferenceListener(Preferences preferences) {
		this(preferences, "RankUs", "market://details?id=" + preferences.getPackageName());
	}

	RankUsPreferenceListener(Preferences preferences, String event, String page) {
		this.preferences = preferences;
		this.event = event;
		this.page = page;
	}

	public boolean onPreferenceClick(Preference preference) {
		NorvobexMain.trackEvent("Preferences", event, event);
		preferences.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
		// Returning true marks the click as handled.
		return true;
	}
}
