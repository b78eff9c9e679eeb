/*
 * Switches between a banner ad and a fallback image button, depending on whether the ad loaded.
 */
package com.norvobex.app;

import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

final class AdVisibilityListener extends AdListener {
		private final AdView adView;
		private final ImageButton adButton;
		
		final NorvobexMain activity;
		AdVisibilityListener(final NorvobexMain activity,
				final AdView adView, final ImageButton adButton) {
			this.activity = activity;
			this.adView = adView;
			this.adButton = adButton;
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			adButton.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(final int errorCode) {
			super.onAdFailedToLoad(errorCode);
			adView.setVisibility(View.GONE);
			// On failure the fallback button is shown only on days of the month divisible by 5,
			// such as the 15th. On the 16th its visibility is left as it was.
			if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) % 5 == 0)
				adButton.setVisibility(View.VISIBLE);
		}
	}
