package com.norvobex.api;

import com.norvobex.app.NamingUtils;
import com.norvobex.app.R;

/**
 * The runnable that starts the failed login thread
 */
final class LoginFailedRunnable implements Runnable
{

	final LoginTask thisTask;
	
	LoginFailedRunnable(LoginTask parent)
	{
		this.thisTask = parent;			
	}
	
	@Override
	public final void run()
	{
		NamingUtils.showMessage(thisTask.context, R.string.failedToLogin);
	}
}
