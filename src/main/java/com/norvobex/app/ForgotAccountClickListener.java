/*
 * Opens a self-service page in a browser by appending a path to SelfServiceApi.BASE_URL. The
 * one-argument constructor picks the forgot-account page, and subclasses pass their own path.
 */
package com.norvobex.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norvobex.network.SelfServiceApi;

/**
 * Opens the self-service site's page for a forgotten account number in a browser.
 */
class ForgotAccountClickListener implements View.OnClickListener {

	final NorvobexMain activity;
	private final String page;

	ForgotAccountClickListener(final NorvobexMain activity) {
		this(activity, "web/forgot_account.php");
	}

	ForgotAccountClickListener(final NorvobexMain activity, final String page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onClick(final View v) {
		try {
			// A failure to start the browser is swallowed, so the click then has no effect.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SelfServiceApi.BASE_URL + page)));
		} catch (Exception e) {
		}
	}
}
