package com.norvobex.app;

import android.view.View;

/**
 * Forwards clicks to NorvobexMain.showLanguageDialog; the clicked view is ignored.
 */
final class LanguageClickListener implements View.OnClickListener {

		final NorvobexMain activity;
		
		LanguageClickListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public void onClick(final View v) {
			NorvobexMain.showLanguageDialog(activity);

		}
	}
