/*
 * Handles the Cancel button of the verification dialog; the empty code it stores makes LoginTask's
 * polling loop end with a failed login.
 */
package com.norvobex.api;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	final LoginTask m_ParentTask;
	
	CancelClickListener(LoginTask parentTask)
	{
		this.m_ParentTask = parentTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.m_ParentTask.verificationCode = "";
        dialog.cancel();
	}	
}
