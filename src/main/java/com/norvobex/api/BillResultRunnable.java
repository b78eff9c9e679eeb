package com.norvobex.api;

import com.norvobex.app.NorvobexMain;

/**
 * The runnable to start the result when loaded
 */
final class BillResultRunnable implements Runnable
{	
	final BillLoadTask billLoadTask;
	
	BillResultRunnable(BillLoadTask parent)
	{
		this.billLoadTask = parent;
	}
	
	@Override
	public final void run() {
		((NorvobexMain)billLoadTask.context).openDetails(billLoadTask.line);
	}
}
