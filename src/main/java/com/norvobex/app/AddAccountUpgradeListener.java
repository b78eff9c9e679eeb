/*
 * Sends the user from the add-account dialog to the store page of the paid app, after logging an
 * event through NorvobexMain.trackEvent.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AddAccountUpgradeListener implements DialogInterface.OnClickListener {
	final NorvobexMain activity;

	AddAccountUpgradeListener(NorvobexMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NorvobexMain.trackEvent("AddAccountFreeVer", "UpgradeToFullVerButtong", "UpgradeToFullVerButtong");
        try {
            Intent upgradeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norvobex.apppaid"));
            // NO_HISTORY keeps the store activity off the back stack once the user leaves it.
            upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            upgradeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            this.activity.startActivity(upgradeIntent);
        } catch (Exception e) {
        }
    }
}
