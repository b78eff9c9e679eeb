/*
 * Posted by LoginTask after a successful OpenBenefits login, it casts the task's context to
 * NorvobexMain and opens the benefits screen for the task's line.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * Starts the benefits screen
 */
final class BenefitsRunnable implements Runnable
{	
	final LoginTask thisTask;
	
	BenefitsRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run() {
		((NorvobexMain)thisTask.context).openBenefits(this.thisTask.line);
	}
}
