/*
 * Cancel button for the dialog that turns view-only mode off. It sets the checkbox to the opposite
 * of the requested state, which is on, and cancels the dialog.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

final class ViewOnlyRevertListener implements DialogInterface.OnClickListener {
	
	final ViewOnlyPreferenceListener owner;
	private final CheckBoxPreference viewOnlyPref;
	private final boolean viewOnly;

	ViewOnlyRevertListener(ViewOnlyPreferenceListener owner, CheckBoxPreference viewOnlyPref, boolean viewOnly) {
		this.owner = owner;
		this.viewOnlyPref = viewOnlyPref;
		this.viewOnly = viewOnly;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// The body matches ViewOnlyCancelListener; only the dialog each one is attached to
		// differs.
		viewOnlyPref.setChecked(!viewOnly);
		dialog.cancel();
	}
}
