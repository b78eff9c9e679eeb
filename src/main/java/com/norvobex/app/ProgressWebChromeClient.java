/*
 * Shows page load progress in the ExtraWebview's title area, with a waiting title while loading
 * and the app name once loading reaches 100.
 */
package com.norvobex.app;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {
	final ExtraWebview webview;

	ProgressWebChromeClient(ExtraWebview webview) {
		super();
        this.webview = webview;
    }

    @Override
     public final void onProgressChanged(WebView view, int progress) {
        this.webview.setTitle(R.string.wWait);
        // The WebView progress value is multiplied by 100, so 50 becomes 5000 and 100 becomes
        // 10000.
        this.webview.setProgress(progress * 100);
        if (progress == 100) {
            this.webview.setTitle(R.string.app_name);
        }
    }
}
