package com.norvobex.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.norvobex.model.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

/**
 * This is the settings screen. Each listener is constructed with this activity.
 */
public class Preferences extends PreferenceActivity {
	CheckBox checkBox;
	HashMap<String, String> accountNames;
	Set accountKeys;

	/**
	 * Reloads the line names, adds a default name for lines without one and drops
	 * names of lines that no longer exist
	 */
	static void reloadAccountNames(Preferences preferences, SharedPreferences namesPrefs) {
		// Afterwards accountNames has exactly one entry per current line number. A line without a
		// name is named by its own number, and names of lines that are gone are dropped.
		// NorvobexMain.accountStore must already be set.
		preferences.accountNames = NamingUtils.loadNamingMap(namesPrefs);
		ArrayList lines = NorvobexMain.accountStore.getAllLines();
		ArrayList lineNumbers = new ArrayList<>();
		for (int i = 0; i < lines.size(); i++) {
			lineNumbers.add(((Line) lines.get(i)).number);
		}
		for (int i = 0; i < lineNumbers.size(); i++) {
			if (!preferences.accountNames.containsKey(lineNumbers.get(i))) {
				preferences.accountNames.put((String) lineNumbers.get(i), (String) lineNumbers.get(i));
			}
		}
		Set keys = preferences.accountNames.keySet();
		ArrayList keyList = new ArrayList<>();
		// The keys are copied first because removing from the map while iterating its keySet would
		// throw ConcurrentModificationException.
		keyList.addAll(keys);
		for (String key : (ArrayList<String>) keyList) {
			boolean found = false;
			for (int i = 0; i < lineNumbers.size(); i++) {
				if (((String) lineNumbers.get(i)).equals(key)) {
					found = true;
					break;
				}
			}
			if (!found) {
				preferences.accountNames.remove(key);
			}
		}
	}

	/**
	 * This returns false instead of crashing when no app handles the intent.
	 */
	final boolean launchIntent(Intent intent) {
		boolean success = true;
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			success = false;
		}
		return success;
	}

	@Override
	public void attachBaseContext(Context newBase) {
		// As in NorvobexMain, this runs before onCreate and applies the saved language. Without one,
		// the system configuration is used.
		String loggedLang = PreferenceManager.getDefaultSharedPreferences(newBase).getString("lang", null);
		if (loggedLang == null) {
			super.attachBaseContext(newBase);
			return;
		}
		Resources res = newBase.getResources();
		Locale locale = new Locale(loggedLang);
		Locale.setDefault(locale);
		Configuration config = res.getConfiguration();
		config.setLocale(locale);
		Context context = newBase.createConfigurationContext(config);
		super.attachBaseContext(context);
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NorvobexMain.trackScreen("Preferences");
		// "heb" is the default when no language is stored, matching NorvobexMain.
		Locale locale = new Locale(PreferenceManager.getDefaultSharedPreferences(this).getString("lang", "heb"));
		Configuration config = getResources().getConfiguration();
		config.setLocale(locale);
		this.getApplicationContext().createConfigurationContext(config);
		addPreferencesFromResource(R.layout.preference_screen);
		findPreference("accounts").setOnPreferenceClickListener(new ChooseLinesPreferenceListener(this));
		findPreference("accountsNaming").setOnPreferenceClickListener(new PreferencesNamingOpener(this));
		CheckBoxPreference viewDataOnlyPreference = (CheckBoxPreference) findPreference("viewDataOnlyMode");
		viewDataOnlyPreference.setOnPreferenceChangeListener(new ViewOnlyPreferenceListener(this, viewDataOnlyPreference));
		((CheckBoxPreference) findPreference("searchMode")).setOnPreferenceChangeListener(new SearchModePreferenceListener(this));
		findPreference("lang").setOnPreferenceChangeListener(new LocalePreferenceListener(this));
		findPreference("rankUs").setOnPreferenceClickListener(new RankUsPreferenceListener(this));
		findPreference("paidApp").setOnPreferenceClickListener(new UpgradeClickListener(this));
		findPreference("facebook").setOnPreferenceClickListener(new FacebookPreferenceListener(this));
		findPreference("contactUs").setOnPreferenceClickListener(new ContactUsPreferenceListener(this));
		findPreference("aboutAndCredit").setOnPreferenceClickListener(new AboutPreferenceListener(this));
	}
}
