/*
 * Filters the line list by the search box text, matching a line when its number or its user-given
 * name contains the text. performFiltering reads the EditText directly rather than the constraint
 * passed in. publishResults hands the matched list to the adapter and refreshes it. setLines swaps
 * the source list so later searches run over the full set.
 */
package com.norvobex.app;

import android.content.Context;
import android.widget.EditText;
import android.widget.Filter;

import com.norvobex.model.Line;

import java.util.ArrayList;
import java.util.List;

public final class LineFilter extends Filter {

	private Context context;
	private ArrayList lines;
	private LineListAdapter adapter;

	public LineFilter(final LineListAdapter adapter,
			final Context context,
			final ArrayList lines) {
		super();
		this.context = context;
		this.lines = lines;
		this.adapter = adapter;
	}

	public void setLines(final ArrayList lines) {
		this.lines = lines;
	}

	@Override
	protected FilterResults performFiltering(final CharSequence constraint) {
		synchronized (this) {
			// The context must be the NorvobexMain activity, as it is cast to reach the search box
			// and the name map.
			final EditText searchInput = ((EditText) ((NorvobexMain) context)
					.findViewById(R.id.search));

			final CharSequence lowerCaseFilter = searchInput.getText()
					.toString().toLowerCase(context.getResources().getConfiguration().locale);
			final FilterResults result = new FilterResults();

			if (lowerCaseFilter != null && lowerCaseFilter.length() > 0) {
				List<Line> filteredLines = new ArrayList<Line>();

				for (int i = 0; i < lines.size(); i++) {
					Line currentLine = (Line) lines.get(i);
					final String lineID = currentLine.number;
					final String lowerCaseName;
					if (((NorvobexMain) context).lineNames
							.containsKey(currentLine.number)) {
						lowerCaseName = ((NorvobexMain) context).lineNames.get(
								currentLine.number).toLowerCase(context.getResources().getConfiguration().locale); // user-defined name of this line, if any
					} else {
						lowerCaseName = null;
					}

					// The name and the query are both lowercased with the configured locale, so
					// typing "off" keeps a line named "Office".
					if (lineID.contains(lowerCaseFilter)
							|| (lowerCaseName != null && lowerCaseName
									.contains(lowerCaseFilter))) {
						filteredLines.add(currentLine);
					}
				}
				result.count = filteredLines.size();
				result.values = filteredLines;
			} else {
				// An empty query returns the source list itself, so every line is shown.
				result.count = lines.size();
				result.values = lines;
			}
			return result;
		}
	}

	@Override
	protected void publishResults(final CharSequence constraint,
			final FilterResults	results) {
		ArrayList resultFilterLines = (ArrayList) results.values;
		adapter.setLines(resultFilterLines);
		adapter.notifyDataSetChanged();
	}
}
