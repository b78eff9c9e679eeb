/*
 * Handles the keyboard's search action on the search box by hiding the keyboard. Filtering itself
 * is driven by SearchTextWatcher as the text changes.
 */
package com.norvobex.app;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	private final EditText searchInput;

	final NorvobexMain activity;
		SearchEditorActionListener(final NorvobexMain activity,
				final EditText searchInput){
			this.activity = activity;
			this.searchInput = searchInput;
			
		}
			
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {   
		    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		    	final InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		        // True marks the search action as handled; any other action returns false so
		        // default handling runs.
		        return true;
		    }
		    return false;
		}
	}
