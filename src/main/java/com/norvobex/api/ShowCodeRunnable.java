package com.norvobex.api;

/**
 * Shows the code to enter for verification
 */
final class ShowCodeRunnable implements Runnable
{	
	final LoginTask thisTask;
	
	ShowCodeRunnable(LoginTask parent) {
		this.thisTask = parent;			
	}
	
	@Override
	public final void run() {
		// show a dialog requesting the verification code
		thisTask.showVerificationDialog();
	}
}
