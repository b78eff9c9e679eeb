package com.norvobex.app;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final ShowLineInfoListener owner;

	DismissDialogListener2(ShowLineInfoListener owner) {
        this.owner = owner;
    }

    @Override
     public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
