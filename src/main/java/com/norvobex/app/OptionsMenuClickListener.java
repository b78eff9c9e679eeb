package com.norvobex.app;

import android.view.View;

/**
 * Opens the activity's options menu from a custom button.
 */
final class OptionsMenuClickListener implements View.OnClickListener {

		final NorvobexMain activity;
		OptionsMenuClickListener(final NorvobexMain gm){
			this.activity = gm;
		}
		@Override
		public void onClick(final View v) {
			activity.openOptionsMenu();
		}
	}
