/*
 * Posted to the UI thread by LoginTask after a successful AddNewUser login, it asks the
 * NorvobexMain context to reload the account list.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * Starts the reload accounts screen
 */
final class AddUserRunnable implements Runnable
{	
	final LoginTask thisTask;
	
	AddUserRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run() {
		((NorvobexMain)thisTask.context).reloadAccounts();
	}
}
