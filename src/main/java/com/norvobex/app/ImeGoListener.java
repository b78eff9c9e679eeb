/*
 * Makes the keyboard's Go action on a text field work like tapping the given button, by calling
 * that button's performClick.
 */
package com.norvobex.app;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class ImeGoListener implements TextView.OnEditorActionListener {
	final NorvobexMain activity;
	private final Button button;

	ImeGoListener(NorvobexMain activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false and is left to the default handling; Go returns true,
        // which marks it as consumed.
        if (actionId != EditorInfo.IME_ACTION_GO) {
            return false;
        }
        this.button.performClick();
        return true;
    }
}
