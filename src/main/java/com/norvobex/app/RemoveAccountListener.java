/*
 * Removes the account picked at a list position in a dialog. It drops every stored account with
 * that username and deletes the same position from the activity's username, password and phone
 * lists. It then saves those lists back to preferences. If no username is left, it clears the
 * preferences and restarts the main activity; otherwise it refreshes the list.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.content.Intent;

import com.norvobex.model.Account;
import com.norvobex.model.AccountRegistry;

final class RemoveAccountListener implements DialogInterface.OnClickListener {
	final NorvobexMain activity;

	RemoveAccountListener(NorvobexMain activity) {
        this.activity = activity;
    }

    @Override
     public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        AccountRegistry accountStore = NorvobexMain.accountStore;
        String usernameToRemove = (String) this.activity.usernames.get(which);
        // The index only moves on when nothing was removed, because a removal shifts the next
        // account into slot i; this way every account with the name is removed, duplicates
        // included.
        int i = 0;
        while (i < accountStore.accounts.size()) {
            if (((Account) accountStore.accounts.get(i)).username.equals(usernameToRemove)) {
                accountStore.accounts.remove(i);
            } else {
                i++;
            }
        }
        // All three lists lose the same index, which requires them to stay parallel.
        this.activity.usernames.remove(which);
        this.activity.passwords.remove(which);
        this.activity.phones.remove(which);
        // Each list is stored as one string built by NamingUtils.joinLines.
        this.activity.editor.putString("username", NamingUtils.joinLines(this.activity.usernames));
        this.activity.editor.putString("password", NamingUtils.joinLines(this.activity.passwords));
        this.activity.editor.putString("phone", NamingUtils.joinLines(this.activity.phones));
        this.activity.editor.commit();
        if (this.activity.usernames.size() == 0) {
            // With no accounts left, all preferences are cleared, not only the three keys, before
            // the main activity restarts.
            this.activity.editor.clear();
            this.activity.editor.commit();
            this.activity.finish();
            this.activity.startActivity(new Intent(this.activity, NorvobexMain.class));
            return;
        }
        // Refreshing the activity and invalidating billList make the remaining accounts show
        // without the removed one.
        this.activity.refreshView();
        this.activity.billList.invalidateViews();
    }
}
