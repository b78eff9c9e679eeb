package com.norvobex.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens this app's store page.
 */
final class RankUsPreferenceListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	RankUsPreferenceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceClick(Preference preference) {
		NorvobexMain.trackEvent("Preferences", "RankUs", "RankUs");
		preferences.launchIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + preferences.getPackageName())));
		return true;
	}
}
