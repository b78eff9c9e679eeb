/*
 * On any change to the preference it is attached to, records a tracking event and sets the static
 * searchModeChanged flag. Returning true lets the new value be stored.
 */
package com.norvobex.app;

import android.preference.Preference;

final class SearchModePreferenceListener implements Preference.OnPreferenceChangeListener {

	final Preferences preferences;

	SearchModePreferenceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		NorvobexMain.trackEvent("Preferences", "SearchMode", "SearchMode");
		NorvobexMain.searchModeChanged = true;
		
		return true;
	}
}
