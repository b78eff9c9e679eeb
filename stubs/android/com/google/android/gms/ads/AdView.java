package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Play services' banner view (not the real library). It never fills: once it
 * has a request and a listener it reports onAdFailedToLoad(ERROR_CODE_NO_FILL) to the listener
 * on the main thread.
 */
public class AdView extends View {

	private AdRequest request;
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		request = adRequest;
		reportNoFill();
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
		reportNoFill();
	}

	private void reportNoFill() {
		if (request == null || listener == null)
			return;
		final AdListener target = listener;
		request = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}
}
