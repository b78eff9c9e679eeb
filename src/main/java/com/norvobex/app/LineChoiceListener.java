/*
 * Keeps the line-choice dialog's checkboxes and preferences.accountKeys in step as rows are
 * toggled, treating row 0 as "All" and row n as accountNames[n-1].
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

final class LineChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ChooseLinesPreferenceListener owner;
	private final boolean[] isSelected;
	private final String[] accountNames;

	LineChoiceListener(final ChooseLinesPreferenceListener owner,	final boolean[] isSelected, final String[] accountNames) {
		this.owner = owner;
		this.isSelected = isSelected;
		this.accountNames = accountNames;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which,
                        final boolean isChecked) {
		final AlertDialog alert = (AlertDialog) dialog;
		final ListView lines = alert.getListView();
		// isSelected is the same array handed to the dialog, so writing it alongside
		// setItemChecked keeps both records of the state equal.
		if (isChecked) {
			// Checking "All" checks every unchecked row and adds its number, so with 3 lines rows
			// 1 to 3 end up checked.
			if (which == 0) {
				for (int i = 1; i < lines.getCount(); i++) {
					if (!lines.isItemChecked(i)) {
						isSelected[i] = true;
						lines.setItemChecked(i, true);
						owner.preferences.accountKeys
								.add(accountNames[i - 1]);
					}
				}
			} else
				owner.preferences.accountKeys
						.add(accountNames[which - 1]);
		} else {
			// Unchecking "All" clears every checked row and removes its number from the set.
			if (which == 0) {
				for (int i = 1; i < lines.getCount(); i++) {
					if (lines.isItemChecked(i)) {
						isSelected[i] = false;
						lines.setItemChecked(i, false);
						owner.preferences.accountKeys
								.remove(accountNames[i - 1]);
					}
				}
			} else {
				if (lines.isItemChecked(0)) { // Partially clear of existing
												// select all
					isSelected[0] = false;
					lines.setItemChecked(0, false);
				}
				owner.preferences.accountKeys
						.remove(accountNames[which - 1]);
			}
		}
	}
}
