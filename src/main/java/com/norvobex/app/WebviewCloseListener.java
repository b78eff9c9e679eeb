/*
 * Closes the ExtraWebview screen by calling its finish when the attached view is clicked.
 */
package com.norvobex.app;

import android.view.View;

final class WebviewCloseListener implements View.OnClickListener {
	final ExtraWebview webview;

	WebviewCloseListener(ExtraWebview webview) {
		super();
        this.webview = webview;
    }

    @Override
     public final void onClick(View v) {
        this.webview.finish();
    }
}
