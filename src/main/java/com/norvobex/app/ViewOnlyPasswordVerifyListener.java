/*
 * OK button for the dialog that turns view-only mode off. It compares the typed text with the
 * stored password. On a mismatch it shows an alert built on the preferences activity and leaves
 * the checkbox in its earlier state.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.widget.EditText;

final class ViewOnlyPasswordVerifyListener implements DialogInterface.OnClickListener {
	
	final ViewOnlyPreferenceListener owner;
	private final EditText passwordText;
	private final SharedPreferences prefs;
	private final CheckBoxPreference viewOnlyPref;
	private final boolean viewOnly;

	ViewOnlyPasswordVerifyListener(ViewOnlyPreferenceListener owner, EditText passwordText, SharedPreferences prefs, CheckBoxPreference viewOnlyPref, boolean viewOnly) {
		this.owner = owner;
		this.passwordText = passwordText;
		this.prefs = prefs;
		this.viewOnlyPref = viewOnlyPref;
		this.viewOnly = viewOnly;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// The event is recorded on every OK press, before the outcome is known.
		NorvobexMain.trackEvent("Preferences", "viewDataOnlyMode", "viewDataOnlyMode");
		
		String pass = passwordText.getText().toString();
		String actualPass = prefs.getString("viewOnlyModePassword", "");

		// On a match the checkbox takes the requested off state, and the main screen is flagged to
		// refresh.
		if (pass.equals(actualPass)) {
			viewOnlyPref.setChecked(viewOnly);
			NorvobexMain.needsRefresh = true;
		} else {									    			
			AlertDialog.Builder dlg = new AlertDialog.Builder(owner.preferences);
			dlg.setMessage(owner.preferences.getResources().getString(R.string.WrongViewOnlyModePassword));

			// A null listener still gives an OK button that just closes the alert.
			dlg.setPositiveButton(owner.preferences.getResources().getString(R.string.ok),
					null);
			dlg.setCancelable(true);
			dlg.create().show();
			dlg.setPositiveButton(owner.preferences.getResources().getString(R.string.ok),
					new EmptyWrongPasswordListener(this));

			// The state before this change.
			viewOnlyPref.setChecked(!viewOnly);
		}
	}
}
