/*
 * Touch handler that closes the soft keyboard whenever the view it is set on receives any touch
 * event.
 */
package com.norvobex.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissTouchListener implements View.OnTouchListener {
	
		final NorvobexMain activity;
	
		KeyboardDismissTouchListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			final InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Returns false so the touch is not consumed and the view's usual handling, such as
			// scrolling or clicking, still happens.
			return false;
		}

	}
