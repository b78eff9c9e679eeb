/*
 * Builds a mail to the contactMail address, with the app name as subject, and hands it to
 * Preferences.launchIntent after logging the click.
 */
package com.norvobex.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Starts a mail to the app's address.
 */
final class ContactUsPreferenceListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	ContactUsPreferenceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceClick(Preference preference) {
		NorvobexMain.trackEvent("Preferences", "ContactUs", "ContactUs");
		// ACTION_SENDTO with a mailto URI targets mail apps only.
		Intent mail = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + preferences.getResources().getString(R.string.contactMail)));
		mail.putExtra(Intent.EXTRA_SUBJECT, preferences.getResources().getString(R.string.app_name));
		preferences.launchIntent(mail);
		// Returning true marks the click as handled.
		return true;
	}
}
