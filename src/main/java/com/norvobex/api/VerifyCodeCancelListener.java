/*
 * Cancel button of the code dialog: it stores an empty code for the account, which runRefresh's
 * poll loop accepts as an answer and treats as a failed verification, then it closes the dialog.
 */
package com.norvobex.api;

import android.content.DialogInterface;

import com.norvobex.model.Account;

final class VerifyCodeCancelListener implements DialogInterface.OnClickListener {

	final AccountRefreshTask task;
	private final Account account;

	VerifyCodeCancelListener(AccountRefreshTask task, 
							 Account account) {
		super();
		this.task = task;
		this.account = account;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
	    task.verifyCodes.put(account,"");
	    dialog.cancel();
	}
}
