/*
 * Dialog button handler that dismisses the dialog without running its cancel listener, unlike
 * CancelDialogListener.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

		final NorvobexMain activity;
		DismissDialogListener(final NorvobexMain activity){
			this.activity = activity;
		}
		
		@Override
		public void onClick(final DialogInterface dialog, final int which){
			dialog.dismiss();
	
		}
	}
