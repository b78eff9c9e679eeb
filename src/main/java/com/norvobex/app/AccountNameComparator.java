package com.norvobex.app;

import android.content.Context;

import com.norvobex.model.Line;

import java.util.Comparator;

final class AccountNameComparator implements Comparator<Line> {
	
	private final Context context;
	
	AccountNameComparator(Context context) {
		this.context = context;
	}

	/**
	 * Sorts by stored line name, using the number for unnamed lines, with case-sensitive
	 * compareTo. The context must be a NorvobexMain or the cast throws.
	 */
	public int compare(Line arg0, Line arg1) {
		String arg0Full = ((NorvobexMain) context).lineNames.containsKey(arg0.number) ? ((NorvobexMain) context).lineNames.get(arg0.number) : arg0.number;
		String arg1Full = ((NorvobexMain) context).lineNames.containsKey(arg1.number) ? ((NorvobexMain) context).lineNames.get(arg1.number) : arg1.number;
		
		return arg0Full.compareTo(arg1Full);
	}
}
