/*
 * Posted by updateStage for the VerifyCodeFailed stage, after runRefresh has cleared the account's
 * token; it shows the verifyCodeFailed message on the task's context.
 */
package com.norvobex.api;

import com.norvobex.app.NamingUtils;
import com.norvobex.app.R;

final class ShowVerifyFailedRunnable implements Runnable {
	
	final AccountRefreshTask task;

	ShowVerifyFailedRunnable(AccountRefreshTask task) {
		super();
		this.task = task;
	}

	public final void run() {
		NamingUtils.showMessage(task.context,R.string.verifyCodeFailed);
	}
}
