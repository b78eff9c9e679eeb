/*
 * Opens the line-naming dialog from a preference click, or only shows a loading message while the
 * main screen is loading. It reloads the naming map and builds a dialog with the auto-sync
 * checkbox, a list of name fields and cancel and save buttons. Each of these is wired to listeners
 * that share the preferences' naming map and checkbox. The click is always reported as handled.
 */
package com.norvobex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

final class PreferencesNamingOpener implements Preference.OnPreferenceClickListener {

	final Preferences preferences;

	PreferencesNamingOpener(Preferences preferences) {
		this.preferences = preferences;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (NorvobexMain.loading) {
			NamingUtils.showMessage(preferences, R.string.loadingBill);
		} else {
			// This same prefs object is handed to the save listener, so the dialog reads and
			// writes one file.
			SharedPreferences prefs = preferences.getSharedPreferences("norvobexData", Context.MODE_PRIVATE);
			// Prepare naming memory
			Preferences.reloadAccountNames(preferences, prefs);

			boolean syncNames = prefs.getBoolean("autoSyncNames", false);
									
			final Dialog dialog = new Dialog(preferences);
		    dialog.setTitle(preferences.getResources().getString(R.string.accountsNaming));

            dialog.setContentView(R.layout.naming_lines_list);
            
            // checkBox is stored on preferences before the adapter exists, because building rows
            // reads it to enable or disable each name field.
            preferences.checkBox = (CheckBox) dialog.findViewById(R.id.autoSyncNames);
            // The saved state is applied before the change listener is attached, so restoring it
            // does not trigger an auto-sync copy.
            preferences.checkBox.setChecked(syncNames);
		    ListView lv = (ListView) dialog.findViewById(R.id.namingList);
		    
		    lv.setAdapter(new NamingListAdapter(preferences, preferences));
		    
		    Button cancel = (Button) dialog.findViewById(R.id.namingCancelBut);
		    cancel.setOnClickListener(new NamingCancelListener(this, dialog));
		    					
			Button saveBut = (Button) dialog.findViewById(R.id.namingSaveBut);		
			saveBut.setOnClickListener(new NamingSaveListener(this, prefs, dialog));

            preferences.checkBox.setOnCheckedChangeListener(new AutoSyncCheckListener(this, lv));		    		    
		    
		    dialog.show();			    			
		}
		
		return true;
	}
}
