/*
 * Saves the language picked in a list dialog to the default shared preferences, then restarts the
 * main activity if the pick differs from the language it already holds.
 */
package com.norvobex.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class LanguageSelectListener implements DialogInterface.OnClickListener {
	final NorvobexMain activity;

	LanguageSelectListener(NorvobexMain activity) {
        this.activity = activity;
    }

    @Override
     public final void onClick(DialogInterface dialog, int which) {
        // A failed dismiss is ignored, so the choice is still saved.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // Positions 0 to 4 map to the stored codes; any other position writes nothing, so the
        // earlier value stays.
        switch (which) {
            case 0:
                editor.putString("lang", "heb");
                break;
            case 1:
                editor.putString("lang", "en");
                break;
            case 2:
                editor.putString("lang", "ar");
                break;
            case 3:
                editor.putString("lang", "ru");
                break;
            case 4:
                editor.putString("lang", "fr");
                break;
        }
        // commit writes synchronously, so the read below sees the new value.
        editor.commit();
        String previous = this.activity.language;
        // Falls back to heb when no lang key is stored.
        this.activity.language = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("lang", "heb");
        // Picking the same language again skips the restart; otherwise finish and then
        // startActivity bring up a fresh NorvobexMain.
        if (!previous.equals(this.activity.language)) {
            this.activity.finish();
            this.activity.startActivity(new Intent(this.activity, NorvobexMain.class));
        }
    }
}
