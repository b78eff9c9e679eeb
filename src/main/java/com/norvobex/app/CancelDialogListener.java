/*
 * Dialog button handler that cancels rather than dismisses, so any cancel listener set on the
 * dialog also runs.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

		final NorvobexMain activity;
		CancelDialogListener(final NorvobexMain activity){
			this.activity = activity;
		}
		@Override
		public void onClick(final DialogInterface dialog, final int which){
			dialog.cancel();
	
		}
	}
