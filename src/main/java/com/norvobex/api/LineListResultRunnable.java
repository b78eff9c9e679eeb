package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * The runnable to start the result when loaded
 */
final class LineListResultRunnable implements Runnable {
	final LineListTask myListTask;
	
	LineListResultRunnable(LineListTask parent)
	{
		this.myListTask = parent;
	}
	
	@Override
	public final void run() {
		((NorvobexMain)myListTask.context).openLineSettings(myListTask.line);
	}
}
