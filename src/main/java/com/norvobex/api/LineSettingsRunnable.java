/*
 * Posted by LoginTask after a successful OpenLineSettings login, it asks the NorvobexMain context
 * to open the task's line settings or fetch them first.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * Starts the line settings screen
 */
final class LineSettingsRunnable implements Runnable
{	
	final LoginTask thisTask;
	
	LineSettingsRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run() {
		((NorvobexMain)thisTask.context).openLineSettingsOrFetch(this.thisTask.line);
	}
}
