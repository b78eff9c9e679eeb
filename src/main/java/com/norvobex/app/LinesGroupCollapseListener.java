/*
 * Records in the static NorvobexMain.expandedLines map, keyed by line number, that a line's group
 * was collapsed.
 */
package com.norvobex.app;

import android.widget.ExpandableListView;

import com.norvobex.model.Line;

final class LinesGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	
	final LineListAdapter linesAdapter;

	LinesGroupCollapseListener(LineListAdapter linesAdapter) {
		this.linesAdapter = linesAdapter;
	}

	public void onGroupCollapse(int groupPosition) {
		// The group position indexes the adapter's lines list directly, and a null entry is
		// skipped.
		Line line = (Line) linesAdapter.lines.get(groupPosition);
		if (line != null) {
			NorvobexMain.expandedLines.put(line.number, false);
		}							
	}
}
