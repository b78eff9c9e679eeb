/*
 * Handles an SSL error dialog's button by cancelling the pending WebView load through the
 * SslErrorHandler it was given.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener implements DialogInterface.OnClickListener {
	final SslWebViewClient owner;
	private final SslErrorHandler handler;

	SslCancelListener(SslWebViewClient owner, SslErrorHandler handler) {
		super();
        this.owner = owner;
        this.handler = handler;
    }

    @Override
     public final void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
