/*
 * Click handler for the plus button that logs an analytics event and then opens the activity's
 * add-account dialog.
 */
package com.norvobex.app;

import android.view.View;

final class AddAccountClickListener implements View.OnClickListener {

		final NorvobexMain activity;
		AddAccountClickListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public void onClick(final View v) {
			NorvobexMain.trackEvent("plusBtn", "AddAccount", "AddAccount");
			activity.showAddAccountDialog();
		}
	}
