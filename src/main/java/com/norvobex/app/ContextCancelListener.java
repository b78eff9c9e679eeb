package com.norvobex.app;

import android.content.Context;
import android.content.DialogInterface;

final class ContextCancelListener implements DialogInterface.OnCancelListener {
	private final Context context;

	ContextCancelListener(Context context) {
		this.context = context;
	}

	/**
	 * Cancelling the dialog, for example with Back, closes the same way as the OK button.
	 */
	public void onCancel(DialogInterface dialog) {               						
		DialogHelper.close(context);					                							
	}
}
