/*
 * OK button of the code dialog: it stores the typed text for the account in verifyCodes, which
 * ends runRefresh's wait, since the text is never null. A blank entry stores an empty string,
 * which runRefresh treats the same as Cancel.
 */
package com.norvobex.api;

import android.content.DialogInterface;
import android.widget.EditText;

import com.norvobex.model.Account;

final class VerifyCodeOkListener implements DialogInterface.OnClickListener {
	
	final AccountRefreshTask task;
	private final Account account;
	private final EditText input;

	VerifyCodeOkListener(AccountRefreshTask task, 
						 Account account, 
						 EditText input) {
		super();
		this.task = task;
		this.account = account;
		this.input = input;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		task.verifyCodes.put(account, input.getText().toString());
	}
}
