/*
 * Opens the benefits screen for one line, logging in first when the line's account has no token or
 * a stale update time.
 */
package com.norvobex.app;

import android.view.View;

import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.api.Alerts;
import com.norvobex.api.LoginAction;
import com.norvobex.api.LoginTask;

final class BenefitsClickListener implements View.OnClickListener {

	private final Line line;
	final NorvobexMain activity;
	

	BenefitsClickListener(final NorvobexMain activity, final Line line) {
		this.activity = activity;
		this.line = line;

	}

	@Override
	public void onClick(final View v) {
		// Precondition: the line's number must map to a stored account, since the result is used
		// directly.
		final Account account = NorvobexMain.accountStore
				.findAccountOfLine(line.number);
		if (account.token == null || !Alerts.isRecent(account.lastUpdated)) {
			// either we have no token, or its not recent
			// so lets do the login first
			LoginTask loginTask = new LoginTask(activity, account.username,
					account.password, account.phone,
					LoginAction.OpenBenefits, line);

			// The task is handed the OpenBenefits action and the line, instead of benefits being
			// opened here.
			loginTask.execute();
		} else {
			activity.openBenefits(line);
		}

	}
}
