/*
 * Closes the naming dialog by cancelling it. Edits already typed stay in the preferences' naming
 * map, but nothing is written to shared preferences.
 */
package com.norvobex.app;

import android.app.Dialog;
import android.view.View;

final class NamingCancelListener implements View.OnClickListener {
	
	final PreferencesNamingOpener owner;
	private final Dialog dialog;

	NamingCancelListener(PreferencesNamingOpener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.cancel();
	}
}
