/*
 * Saves a newly entered password for the dialog's account and starts a refresh. It reloads the
 * username, password and phone lists from preferences. It then replaces the password at the first
 * index whose username equals the first account's. Finally it writes the joined passwords back,
 * shows the bill list and runs AccountRefreshTask.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.norvobex.model.Account;
import com.norvobex.api.AccountRefreshTask;

import java.util.ArrayList;

final class PasswordSaveListener implements android.content.DialogInterface.OnClickListener {

		final NorvobexMain activity;
		private final EditText passwordInput;
		private final ArrayList lines;
		PasswordSaveListener(final NorvobexMain activity,
				final EditText passwordInput,
				final ArrayList lines){
			this.activity = activity;
			this.passwordInput = passwordInput;
			this.lines = lines;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			final String password = passwordInput.getText().toString();
			// password saving
			activity.usernames = NamingUtils.splitLines(activity.prefs.getString(
					"username", ""));
			activity.passwords = NamingUtils.splitLines(activity.prefs.getString(
					"password", ""));
			activity.phones = NamingUtils.splitLines(activity.prefs.getString("phone",
					""));

			// An empty input saves nothing and starts no refresh.
			if (password.length() != 0) {
				// With no matching username, the password list is written back unchanged. lines
				// must hold at least one Account.
				for (int i = 0; i < activity.usernames.size(); i++) {
					if (activity.usernames.get(i).equals(
							((Account) lines.get(0)).username)) {
						activity.passwords.set(i, password);
						break;
					}
				}
				activity.editor.putString("password",
						NamingUtils.joinLines(activity.passwords));
				activity.editor.commit();

				activity.showBillList();
				AccountRefreshTask accountRefreshTask = new AccountRefreshTask(
						activity, null);
				accountRefreshTask.execute();
				return;
			}
		}
	}
