/*
 * Swaps between the ad banner and a fallback image button on the ExtraWebview screen according to
 * the ad load result. A loaded ad hides the button and shows the banner, and a failed load does
 * the reverse.
 */
package com.norvobex.app;

import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

final class ExtraWebviewAdVisibilityListener extends AdListener {
	final ExtraWebview webview;
	private final ImageButton adButton;
	private final AdView adView;

	ExtraWebviewAdVisibilityListener(ExtraWebview webview, ImageButton button, AdView adView) {
		super();
        this.webview = webview;
        this.adButton = button;
        this.adView = adView;
    }

    @Override
     public final void onAdLoaded() {
        // The callbacks can arrive in any order, and the most recent one decides which view shows.
        super.onAdLoaded();
        this.adButton.setVisibility(View.GONE);
        this.adView.setVisibility(View.VISIBLE);
    }

    @Override
     public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        this.adButton.setVisibility(View.VISIBLE);
        this.adView.setVisibility(View.GONE);
    }
}
