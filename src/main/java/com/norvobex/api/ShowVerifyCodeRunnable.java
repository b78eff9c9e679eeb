/*
 * Posted by updateStage for the VerifyCode stage; it opens the task's code dialog for the Account
 * passed as arg, so arg must be an Account.
 */
package com.norvobex.api;

import com.norvobex.model.Account;

final class ShowVerifyCodeRunnable implements Runnable {
	
	final AccountRefreshTask task;
	private final Object arg;

	ShowVerifyCodeRunnable(AccountRefreshTask task, Object arg) {
		super();
		this.task = task;
		this.arg = arg;
	}

	public final void run(){
		task.showVerifyCodeDialog((Account)arg);
	}
}
