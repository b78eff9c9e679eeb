/*
 * Dialog button handler that ignores the click and keeps a reference to the verify listener that
 * created it.
 */
package com.norvobex.app;

import android.content.DialogInterface;

final class EmptyWrongPasswordListener implements DialogInterface.OnClickListener {
	
	final ViewOnlyPasswordVerifyListener owner;

	EmptyWrongPasswordListener(ViewOnlyPasswordVerifyListener owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Do nothing								
	}
}
