package com.norvobex.app;

import android.view.KeyEvent;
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
        if (actionId != 2) {
            return false;
        }
        this.button.performClick();
        return true;
    }
}
