package com.norvobex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

/**
 * lines here is the friendly-name list, whose first entry is "all", so size() - 1 is the number of
 * lines.
 */
final class SaveChosenLinesListener implements android.content.DialogInterface.OnClickListener {
	final ChooseLinesPreferenceListener owner;
	private final ArrayList lines;
	private final SharedPreferences.Editor editor;

	SaveChosenLinesListener(final ChooseLinesPreferenceListener owner,final ArrayList lines, final SharedPreferences.Editor editor) {
		this.owner = owner;
		this.lines = lines;
		this.editor = editor;

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		NorvobexMain.trackEvent("Preferences", "ChosenLines","ChosenLines");
		String chosenLines = "";
		// When everything is chosen the keys are cleared and an empty string is saved, which the
		// chooser reads back as "all". Example: with 3 lines there are 4 items, and 3 keys means
		// all.
		if (((AlertDialog) dialog).getListView().isItemChecked(0)
				|| owner.preferences.accountKeys.size() == lines
						.size() - 1) // "All" is selected
		{
			owner.preferences.accountKeys.clear();
		} else { // Aggregating all selected accounts to SharedPreferences so
					// they will be used for login - from now on
			for (final String s : (Set<String>) owner.preferences.accountKeys)
				chosenLines += (s + "\n");
		}

		editor.putString("accountsChosen", chosenLines);
		editor.commit();

		// Flags NorvobexMain to reload with the new choice.
		NorvobexMain.needsReload = true;
	}
}
