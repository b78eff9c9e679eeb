/*
 * On click, records a tracking event and opens a store listing through a view intent on a market:
 * URI. Its flags keep the opened activity out of the back history. Any exception, such as no app
 * handling the URI, is swallowed, and the click is always reported as handled.
 */
package com.norvobex.app;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

final class UpgradeClickListener implements Preference.OnPreferenceClickListener {
	
	final Preferences preferences;

	UpgradeClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceClick(Preference preference) {
		NorvobexMain.trackEvent("Preferences", "UpgradeToFullVer", "UpgradeToFullVer");

		try {
			Intent goMarket = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.norvobex.apppaid"));
			goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			preferences.startActivity(goMarket);
		} catch (Exception e) {
			// Do nothing...
		}

		return true;
	}
}
