/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
