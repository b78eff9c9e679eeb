/*
 * Posted by LoginTask after a successful OpenLineDetails login, it asks the NorvobexMain context
 * to fetch the task's line.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * Starts the line details screen
 */
final class LineDetailsRunnable implements Runnable
{	
	final LoginTask thisTask;
	
	LineDetailsRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run() {
		((NorvobexMain)thisTask.context).fetchLine(this.thisTask.line);
	}
}
