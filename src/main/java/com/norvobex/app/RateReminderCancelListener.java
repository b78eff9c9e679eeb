/*
 * When the dialog it is attached to is cancelled, passes the context it was built with to
 * DialogHelper.close.
 */
package com.norvobex.app;

import android.content.Context;
import android.content.DialogInterface;

final class RateReminderCancelListener implements DialogInterface.OnCancelListener {
	private final Context context;

	RateReminderCancelListener(Context context) {
		this.context = context;
	}

	public void onCancel(DialogInterface dialog) {               						
		DialogHelper.close(context);					                							
	}
}
