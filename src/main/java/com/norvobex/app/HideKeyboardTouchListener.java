/*
 * Touch handler that hides the soft keyboard for the touched view's window on every touch event.
 */
package com.norvobex.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTouchListener implements View.OnTouchListener {

		final NorvobexMain activity;
		HideKeyboardTouchListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			final InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Returning false leaves the event unconsumed, so the view still handles the touch
			// normally.
			return false;
		}
	}
