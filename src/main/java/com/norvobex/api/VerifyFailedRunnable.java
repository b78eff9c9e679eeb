package com.norvobex.api;

import com.norvobex.app.NamingUtils;
import com.norvobex.app.R;

/**
 * The runnable that shows the verification failure thread
 */
final class VerifyFailedRunnable implements Runnable
{

	final LoginTask thisTask;
	
	VerifyFailedRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run()
	{
		NamingUtils.showMessage(thisTask.context, R.string.failedToVerify);	
	}
}
