/*
 * Posted to the UI thread by updateStage for the ListView stage; it calls
 * NorvobexMain.populateBills on the task's context.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

final class ShowListViewRunnable implements Runnable {
	
	final AccountRefreshTask task;

	ShowListViewRunnable(AccountRefreshTask task) {
		super();
		this.task = task;
	}

	public final void run(){
		((NorvobexMain)task.context).populateBills();
	}
}
