/*
 * Closes a dialog when it is cancelled, for example by the back key, by calling dismiss on that
 * dialog.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final NorvobexMain activity;

	DismissOnCancelListener(NorvobexMain activity) {
        this.activity = activity;
    }

    @Override
     public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
