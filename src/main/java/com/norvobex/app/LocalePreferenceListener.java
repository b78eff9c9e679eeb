/*
 * Applies a newly chosen language to the preferences screen's configuration. It then restarts that
 * screen by starting a new Preferences activity and finishing the current one.
 */
package com.norvobex.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.preference.Preference;

import java.util.Locale;

final class LocalePreferenceListener implements Preference.OnPreferenceChangeListener {
	
	final Preferences preferences;

	LocalePreferenceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The preference value must be a String language code; any other type throws
		// ClassCastException.
		String language = (String) newValue;
		Locale locale = new Locale(language);
		Configuration config = preferences.getResources().getConfiguration();
		config.setLocale(locale);
		preferences.getApplicationContext().createConfigurationContext(config);
		
		Intent refresh = new Intent(preferences, Preferences.class);
		preferences.startActivity(refresh);
		preferences.finish();
		
		// Returning true lets the platform store the new value.
		return true;
    }
}
