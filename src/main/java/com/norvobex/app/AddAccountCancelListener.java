/*
 * Cancels its dialog when the button is pressed, which also runs any cancel listener set on that
 * dialog.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class AddAccountCancelListener implements DialogInterface.OnClickListener {
	final NorvobexMain activity;

	AddAccountCancelListener(NorvobexMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
