/*
 * Builds and shows the multi-choice dialog for picking which lines to use, seeded from the
 * newline-separated "accountsChosen" preference. Row 0 is the "All" entry and row i+1 stands for
 * line i; LineChoiceListener and SaveChosenLinesListener rely on this shift. The shared
 * preferences.accountKeys set is rebuilt here. LineChoiceListener then edits it as rows toggle,
 * and SaveChosenLinesListener reads it when saving through the same editor.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import com.norvobex.model.Line;

import java.util.ArrayList;
import java.util.HashSet;

final class ChooseLinesPreferenceListener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	ChooseLinesPreferenceListener(final Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceClick(final Preference root) {
		// While a bill is loading no dialog is shown; a loading message appears instead.
		if (!NorvobexMain.loading) {

		final SharedPreferences prefs = preferences
				.getSharedPreferences("norvobexData",
						Context.MODE_PRIVATE);
		Preferences.reloadAccountNames(preferences, prefs);

		final SharedPreferences.Editor editor = prefs.edit();
		editor.commit();
		// Starts from an empty set so keys from an earlier opening of the dialog do not carry
		// over.
		preferences.accountKeys = new HashSet<String>();
		final ArrayList lines = NorvobexMain.accountStore
				.getAllLines();
		final String[] accountNames = new String[lines.size()];
		final ArrayList<CharSequence> accountFriendlyNames = new ArrayList<CharSequence>();
		accountFriendlyNames.add(preferences.getResources().getString(
				R.string.chooseAllLines));
		for (int i = 0; i < lines.size(); i++) {
			accountNames[i] = ((Line) lines.get(i)).number;
			accountFriendlyNames.add(preferences.accountNames
					.get(accountNames[i]));
		}

		final String lastChosen = prefs.getString(
				"accountsChosen", "");
		final String[] lastChosenArray = lastChosen
				.split("\n");

		// With no lines at all, no dialog is shown.
		if (accountNames.length > 0) {
			final boolean[] isSelected = new boolean[accountFriendlyNames
					.size()];

			for (int i = 0; i < isSelected.length; i++) {
				isSelected[i] = false;
			}

			// Convert last user chosen selection to isSelected array
			if (lastChosen.equals(""))
			// user had chosen "All" last - therefore an empty selection was
			// saved to prefs
			{
				for (int i = 0; i < accountFriendlyNames
						.size(); i++) {
					isSelected[i] = true;
					if (i > 0)
						preferences.accountKeys
								.add(((Line) lines.get(i - 1)).number);
				}
			} else
			// user had a partial selection last
			{
				// Example: lines A, B, C with saved "B\n" split to ["B"]. This checks only row 2
				// and puts B in accountKeys. Row 0 stays unchecked here even if every line
				// matches.
				for (int i = 0; i < accountNames.length; i++) {
					for (int j = 0; j < lastChosenArray.length; j++) {
						if (accountNames[i].equals(lastChosenArray[j])) {
							isSelected[i + 1] = true;
							preferences.accountKeys
									.add(accountNames[i]);
							break;
						}
					}
				}
			}
			final AlertDialog.Builder choices = new AlertDialog.Builder(
					preferences);
			final CharSequence[] choiceNames = accountFriendlyNames
					.toArray(new CharSequence[accountFriendlyNames
							.size()]); 

			choices.setMultiChoiceItems(choiceNames,
					isSelected, new LineChoiceListener(this,
							isSelected,	accountNames));
			choices.setPositiveButton(R.string.save,
					new SaveChosenLinesListener(this,
							accountFriendlyNames, editor));
			choices.show();
		}
		}
		else {
			NamingUtils.showMessage(preferences, R.string.loadingBill);
		}
		return true;
	}
}
