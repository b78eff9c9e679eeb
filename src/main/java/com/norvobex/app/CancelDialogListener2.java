package com.norvobex.app;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final NorvobexMain activity;

	CancelDialogListener2(NorvobexMain activityPar) {
        this.activity = activityPar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
