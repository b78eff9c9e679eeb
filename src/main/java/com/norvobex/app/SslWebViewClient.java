/*
 * Keeps link navigation inside the WebView and leaves SSL errors to the default WebViewClient
 * handling.
 */
package com.norvobex.app;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SslWebViewClient extends WebViewClient {
	final ExtraWebview webview;

	SslWebViewClient(ExtraWebview webview) {
		super();
        this.webview = webview;
    }

    @Override
     public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base WebViewClient method cancels the load.
        super.onReceivedSslError(view, handler, error);
    }

    @Override
     public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in the same view and returning true keeps every clicked link inside this
        // WebView instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }
}
