/*
 * Posted to the UI thread by updateStage for the Header stage; it calls NorvobexMain.updateTotal
 * on the task's context.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

final class ShowHeaderRunnable implements Runnable {
	
	final AccountRefreshTask task;

	ShowHeaderRunnable(AccountRefreshTask task) {
		super();
		this.task = task;
	}

	public final void run(){
	    ((NorvobexMain)task.context).updateTotal();
	}
}
