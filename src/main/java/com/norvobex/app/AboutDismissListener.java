/*
 * Dialog button handler that dismisses the dialog it is attached to; it serves as the about
 * dialog's positive button.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class AboutDismissListener implements android.content.DialogInterface.OnClickListener {

		final AboutPreferenceListener owner;
		AboutDismissListener(final AboutPreferenceListener owner){
			this.owner = owner;
		}
		@Override
		public void onClick(final DialogInterface dialog, final int which){
			dialog.dismiss();
	
		}
	}
