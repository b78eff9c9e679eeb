/*
 * Dialog button handler that passes its construction context to DialogHelper.close, the same call
 * the cancel listener makes.
 */
package com.norvobex.app;

import android.content.Context;
import android.content.DialogInterface;

final class RateReminderOkListener implements DialogInterface.OnClickListener {
		private final Context context;

		RateReminderOkListener(Context context) {
			this.context = context;
		}

		public void onClick(DialogInterface dialog, int v) {
			DialogHelper.close(context);
		}
	}
