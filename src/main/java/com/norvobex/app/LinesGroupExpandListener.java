/*
 * Records in the static NorvobexMain.expandedLines map, keyed by line number, that a line's group
 * was expanded.
 */
package com.norvobex.app;

import android.widget.ExpandableListView;

import com.norvobex.model.Line;

final class LinesGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	
	final LineListAdapter linesAdapter;

	LinesGroupExpandListener(LineListAdapter linesAdapter) {
		this.linesAdapter = linesAdapter;
	}

	public void onGroupExpand(int groupPosition) {
		// The group position indexes the adapter's lines list directly, and a null entry is
		// skipped.
		Line line = (Line) linesAdapter.lines.get(groupPosition);
		if (line != null) {
			NorvobexMain.expandedLines.put(line.number, true);
		}							
	}
}
