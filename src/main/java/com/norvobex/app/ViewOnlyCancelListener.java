/*
 * Cancel button for the dialog that turns view-only mode on. It puts the checkbox back to the
 * opposite of the requested state and cancels the dialog.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

final class ViewOnlyCancelListener implements DialogInterface.OnClickListener {
	
	final ViewOnlyPreferenceListener owner;
	private final CheckBoxPreference viewOnlyPref;
	private final boolean viewOnly;

	ViewOnlyCancelListener(ViewOnlyPreferenceListener owner, CheckBoxPreference viewOnlyPref, boolean viewOnly) {
		this.owner = owner;
		this.viewOnlyPref = viewOnlyPref;
		this.viewOnly = viewOnly;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// viewOnly holds the requested value, so its negation is the state before the change.
		viewOnlyPref.setChecked(!viewOnly);
		dialog.cancel();
	}
}
