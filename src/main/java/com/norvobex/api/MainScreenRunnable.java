package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * Starts the main screen after successful login or verification
 */
final class MainScreenRunnable implements Runnable
{	
	final LoginTask thisTask;
	
	MainScreenRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run() {
		((NorvobexMain)thisTask.context).showBillScreen();
	}
}
