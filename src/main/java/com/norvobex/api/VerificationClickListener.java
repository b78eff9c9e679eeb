/*
 * Handles the OK button of the verification dialog; it hands the typed digits to LoginTask's
 * polling loop, where an empty entry counts as a failed login.
 */
package com.norvobex.api;

import android.content.DialogInterface;
import android.widget.EditText;

final class VerificationClickListener implements DialogInterface.OnClickListener
{
	final LoginTask m_ParentTask;
	private final EditText m_Input;
	
	VerificationClickListener(LoginTask parentTask, EditText input)
	{
		this.m_ParentTask = parentTask;
		this.m_Input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.m_ParentTask.verificationCode = m_Input.getText().toString();
	}	
}
