/*
 * When the auto-sync box is ticked, copies the plan name of every line in the account store into
 * the preferences' naming map, keyed by line number. The list is then redrawn whether the box was
 * ticked or unticked.
 */
package com.norvobex.app;

import android.widget.CompoundButton;
import android.widget.ListView;

import com.norvobex.model.Line;

import java.util.ArrayList;

final class AutoSyncCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final PreferencesNamingOpener owner;
	private final ListView lv;

	AutoSyncCheckListener(PreferencesNamingOpener owner, ListView lv) {
		this.owner = owner;
		this.lv = lv;
	}

	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unticking removes nothing, so names copied earlier stay in the map. Lines without a plan
		// name keep whatever name they already had.
		if (isChecked) {
			ArrayList<Line> currentLines = NorvobexMain.accountStore.getAllLines();
			for (int i=0; i < currentLines.size(); i++) {
				Line line = currentLines.get(i);
				if (line.planName != null) {
					owner.preferences.accountNames.put(line.number, line.planName);
				}
			}										
		}
		// Runs in both cases so rows re-read the map and re-apply their enabled state from the
		// checkbox.
		lv.invalidateViews();			
	}
}
