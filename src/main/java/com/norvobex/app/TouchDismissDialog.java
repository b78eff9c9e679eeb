/*
 * Makes a dialog that closes on any touch anywhere on it and returns false, so the touch is not
 * reported as handled.
 */
package com.norvobex.app;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

final class TouchDismissDialog extends Dialog {
	final NorvobexMain activity;

	TouchDismissDialog(NorvobexMain activity, Context context) {
		super(context);
        this.activity = activity;
    }

    @Override
     public final boolean dispatchTouchEvent(MotionEvent ev) {
        dismiss();
        return false;
    }
}
