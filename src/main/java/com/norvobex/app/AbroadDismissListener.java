/*
 * Closes the abroad usage dialog when its button is pressed, whatever button index arrives.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class AbroadDismissListener implements DialogInterface.OnClickListener {
	final AbroadClickListener owner;

	AbroadDismissListener(AbroadClickListener owner) {
        this.owner = owner;
    }

    @Override
     public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
