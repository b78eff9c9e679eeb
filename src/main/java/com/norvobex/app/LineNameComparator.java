package com.norvobex.app;

import android.content.Context;

import com.norvobex.model.Line;

import java.util.Comparator;

final class LineNameComparator implements Comparator<Line> {
	
	private final Context context;
	
	LineNameComparator(Context context) {
		this.context = context;
	}

	/**
	 * Sorts by stored line name, using the number for unnamed lines, with case-sensitive
	 * compareTo. The context must be a NorvobexMain or the cast throws.
	 */
	public int compare(Line first, Line second) {
		String firstName = ((NorvobexMain) context).lineNames.containsKey(first.number) ? ((NorvobexMain) context).lineNames.get(first.number) : first.number;
		String secondName = ((NorvobexMain) context).lineNames.containsKey(second.number) ? ((NorvobexMain) context).lineNames.get(second.number) : second.number;
		
		return firstName.compareTo(secondName);
	}
}
