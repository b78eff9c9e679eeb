/*
 * OK button for the dialog that turns view-only mode on. It saves the typed text as the view-only
 * password, then ticks the checkbox and flags the main screen to refresh.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.widget.EditText;

final class ViewOnlyPasswordSetListener implements DialogInterface.OnClickListener {
	
	final ViewOnlyPreferenceListener owner;
	private final EditText passwordText;
	private final SharedPreferences.Editor edit;
	private final CheckBoxPreference viewOnlyPref;
	private final boolean viewOnly;

	ViewOnlyPasswordSetListener(ViewOnlyPreferenceListener owner, EditText passwordText, SharedPreferences.Editor edit, CheckBoxPreference viewOnlyPref, boolean viewOnly) {
		this.owner = owner;
		this.passwordText = passwordText;
		this.edit = edit;
		this.viewOnlyPref = viewOnlyPref;
		this.viewOnly = viewOnly;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String pass = passwordText.getText().toString();
		edit.putString("viewOnlyModePassword", pass);
		// The password is committed before the checkbox changes, so the stored value exists by the
		// time the mode shows as on.
		edit.commit();
		// setChecked on a CheckBoxPreference does not call its change listener, so this does not
		// reopen the password dialog.
		viewOnlyPref.setChecked(viewOnly);
		NorvobexMain.needsRefresh = true;
	}
}
