/*
 * Dialog button handler that passes its construction context to DialogHelper.retry instead of
 * DialogHelper.close.
 */
package com.norvobex.app;

import android.content.Context;
import android.content.DialogInterface;

final class RateReminderRetryListener implements DialogInterface.OnClickListener {
	private final Context context;

	RateReminderRetryListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int v) {
		DialogHelper.retry(context);
	}
}
