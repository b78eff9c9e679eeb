/*
 * Keeps the preferences' naming map in step with one row's name field. After each edit it stores
 * the field's full text under the number shown in the row's title. An emptied field stores an
 * empty name rather than removing the entry.
 */
package com.norvobex.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

final class NamingTextWatcher implements TextWatcher {
	
	final NamingListAdapter owner;
	private final TextView view;
	private final EditText text;

	NamingTextWatcher(NamingListAdapter owner, TextView view, EditText text) {
		this.owner = owner;
		this.view = view;
		this.text = text;
	}

	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		// Do nothing
	}
	
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
		// Do nothing
	}
	
	public void afterTextChanged(Editable s) {
		// The key is read from the title view, which the adapter filled with the line number.
		String lineNumber = view.getText().toString();
		String lineName = text.getText().toString();
		owner.preferences.accountNames.put(lineNumber, lineName);
	}
}
