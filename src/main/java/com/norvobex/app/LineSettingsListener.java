/*
 * Opens the settings for one line when it is tapped, logging in again first if the line's account
 * has no token or was not updated recently.
 */
package com.norvobex.app;

import android.view.View;

import com.norvobex.api.Alerts;
import com.norvobex.api.LoginAction;
import com.norvobex.api.LoginTask;
import com.norvobex.model.Account;
import com.norvobex.model.Line;

final class LineSettingsListener implements View.OnClickListener {
	final LineListAdapter owner;
	private final Line line;

	LineSettingsListener(LineListAdapter owner, Line line) {
        this.owner = owner;
        this.line = line;
    }

    @Override
     public final void onClick(View v) {
        try {
            // The cast assumes the adapter's context is NorvobexMain; if it is not, the exception
            // goes to the catch below.
            NorvobexMain norvobexMainActivity = (NorvobexMain) this.owner.context;
            Account account = NorvobexMain.accountStore.findAccountOfLine(line.number);
            // A null token or a stale lastUpdated starts a LoginTask with the account's saved
            // credentials, the OpenLineSettings action and this line.
            if (account.token == null || !Alerts.isRecent(account.lastUpdated)) {
                new LoginTask(norvobexMainActivity, account.username, account.password, account.phone, LoginAction.OpenLineSettings, line).execute();
                return;
            }
            norvobexMainActivity.openLineSettingsOrFetch(line);
        } catch (Exception e) {
            // Any exception here shows the dataFailed message and opens nothing.
            Alerts.showMessage(this.owner.context, R.string.dataFailed);
        }
    }
}
