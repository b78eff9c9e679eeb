/*
 * Saves the naming dialog. It records a tracking event, writes the auto-sync flag and the joined
 * naming map to shared preferences, flags the main screen for refresh and closes the dialog.
 */
package com.norvobex.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class NamingSaveListener implements View.OnClickListener {
	
	final PreferencesNamingOpener owner;
	private final SharedPreferences prefs;
	private final Dialog dialog;

	NamingSaveListener(PreferencesNamingOpener owner, SharedPreferences prefs, Dialog dialog) {
		this.owner = owner;
		this.prefs = prefs;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		NorvobexMain.trackEvent("Preferences", "LinesNaming", "LinesNaming");
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("autoSyncNames", owner.preferences.checkBox.isChecked());
		editor.putString("accountsNames", NamingUtils.joinNamingEntries(owner.preferences.accountNames));

		// commit writes synchronously, so the refresh flag is set only after the write has
		// returned.
		editor.commit();

		NorvobexMain.needsRefresh = true;
		dialog.cancel();
	}
}
