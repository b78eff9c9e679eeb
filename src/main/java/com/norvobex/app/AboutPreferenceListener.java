/*
 * Handles a click on the about preference. It logs an analytics event, formats the app's version
 * code, and shows it with the about text in a centered, link-enabled dialog. The dialog's OK
 * button closes it through AboutDismissListener.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

final class AboutPreferenceListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	AboutPreferenceListener(final Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(final Preference root) {
		NorvobexMain.trackEvent("Preferences", "AboutAndCreditPref",
				"AboutAndCreditPref");
		String version = String.valueOf(NamingUtils
				.getVersionCode(preferences));
		// Inserts a dot after the first digit, so version code 215 becomes "2.15" and a one-digit
		// code such as 7 becomes "7.".
		version = version.charAt(0) + "." + version.substring(1);
		final TextView tv = new TextView(preferences);
		// Links inside the about text only respond to taps with this movement method set.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText("Version "
				+ version
				+ "\n"
				+ preferences.getResources().getString(
						R.string.aboutAndCreditText));
		tv.setGravity(Gravity.CENTER);

		final AlertDialog.Builder alert = new AlertDialog.Builder(preferences);
		alert.setTitle(R.string.aboutAndCredit);
		alert.setView(tv);
		alert.setPositiveButton(R.string.ok, new AboutDismissListener(this));
		alert.show();

		return true;
	}
}
