package com.norvobex.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Opens the app's Facebook page.
 */
final class FacebookPreferenceListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	FacebookPreferenceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceClick(Preference preference) {
		NorvobexMain.trackEvent("Preferences", "Facebook", "Facebook");
		preferences.launchIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse(preferences.getResources().getString(R.string.facebookPage))));
		return true;
	}
}
