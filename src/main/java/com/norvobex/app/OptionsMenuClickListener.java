/*
 * Click handler that opens the activity's options menu from whatever view it is attached to.
 */
package com.norvobex.app;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {

		final NorvobexMain activity;
		OptionsMenuClickListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public void onClick(final View v) {
			activity.openOptionsMenu();
		}
	}
