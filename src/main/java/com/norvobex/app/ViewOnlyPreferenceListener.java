/*
 * Intercepts changes to the view-only checkbox and asks for a password first. Turning the mode on
 * prompts for a new password; turning it off prompts to verify the stored one. Both dialogs use
 * one new password field and pass the requested value to their button listeners.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

final class ViewOnlyPreferenceListener implements Preference.OnPreferenceChangeListener {

	final Preferences preferences;
	private final CheckBoxPreference viewOnlyPref;

	ViewOnlyPreferenceListener(Preferences preferences,
			CheckBoxPreference viewOnlyPref) {
		this.preferences = preferences;
		this.viewOnlyPref = viewOnlyPref;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Both handles are made up front: the set path writes through the editor, and the verify
		// path reads through prefs.
		final SharedPreferences prefs = preferences.getSharedPreferences("norvobexData", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();  
		
		final EditText passwordText = new EditText(preferences);
		passwordText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// Both flags are needed: TYPE_CLASS_TEXT selects text input and the password variation
		// masks it.
		passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);  

		// newValue is the requested checkbox state and must be a Boolean, or the cast throws.
		final boolean viewOnly = ((Boolean) newValue).booleanValue();

		// Turning on pairs the set listener with ViewOnlyCancelListener; turning off pairs the
		// verify listener with ViewOnlyRevertListener. Both cancel buttons restore the opposite of
		// viewOnly.
		if (viewOnly) {
			// Prompt the user for password for view only mode

			new AlertDialog.Builder(preferences).setTitle(preferences.getResources().getString(R.string.viewDataOnlyMode))
			.setMessage(preferences.getResources().getString(R.string.enterViewOnlyPassword))
			.setView(passwordText)
			.setPositiveButton(preferences.getResources().getString(R.string.ok), new ViewOnlyPasswordSetListener(this, passwordText, edit, viewOnlyPref, viewOnly))
			.setNegativeButton(preferences.getResources().getString(R.string.cancel), new ViewOnlyCancelListener(this, viewOnlyPref, viewOnly))
			.show();									

		} else {
			// Verify the user for password for view only mode

			new AlertDialog.Builder(preferences).setTitle(preferences.getResources().getString(R.string.viewDataOnlyMode))
			.setMessage(preferences.getResources().getString(R.string.enterViewOnlyPasswordVerify))
			.setView(passwordText)
			.setPositiveButton(preferences.getResources().getString(R.string.ok), new ViewOnlyPasswordVerifyListener(this, passwordText, prefs, viewOnlyPref, viewOnly))
			.setNegativeButton(preferences.getResources().getString(R.string.cancel), new ViewOnlyRevertListener(this, viewOnlyPref, viewOnly))
			.show();							
		}
		
		// Returning false leaves the checkbox as it was. Only the dialog buttons set it, after
		// the password.
		return false;
	}
}
