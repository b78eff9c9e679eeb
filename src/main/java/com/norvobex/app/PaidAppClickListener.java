/*
 * Click handler that logs an ad event and opens another app's details page through a market URI.
 */
package com.norvobex.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PaidAppClickListener implements View.OnClickListener {

		final Activity activity;
		PaidAppClickListener(final Activity activity){
			this.activity = activity;
		}
		@Override
		public void onClick(final View v) {
			NorvobexMain.trackEvent("Ads", "MyDefaultAd",
					"MyDefaultAd");
			Intent intent;
			// Any failure, such as no app handling the market scheme, is caught and the click then
			// does nothing.
			try {
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.norvobex.apppaid"));
				// Keeps the opened store screen out of the back history.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
