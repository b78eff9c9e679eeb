/*
 * Static helpers for parsing amounts, reading the app's version code and joining or splitting
 * string lists on newlines. It also turns the line-name map into one preference string using a
 * fixed separator token and reads it back, and shows a one-button message dialog.
 */
package com.norvobex.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norvobex.model.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class NamingUtils {
	
	/**
	 * Commas are stripped first, so "1,234.5" parses to 1234.5. Null or non-numeric text throws.
	 */
	public static double parseAmount(String num) {
		return Double.valueOf(num.replace(",", ""));
	}
	
	/**
	 * Returns 0 when the package is not found or has no info.
	 */
	public static int getVersionCode(Context context) {
	    int code = 0;
	    try {
	        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        code = pInfo != null ? pInfo.versionCode : 0;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        // Do nothing...
	    }

	    return code;
	}	

	/**
	 * Newlines go only between entries: ["a","b"] gives "a\nb", and an empty list gives "".
	 */
	public static String joinLines(ArrayList<String> ar) {
		StringBuilder sb = new StringBuilder();
		
		for (int i=0; i < ar.size(); i++) {
			sb.append(ar.get(i));
			if (i < ar.size() - 1) {
				sb.append("\n");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Null or empty text gives an empty list. String.split drops trailing empty strings, so
	 * "a\n\n" yields ["a"].
	 */
	public static ArrayList<String> splitLines(String s) {
		ArrayList<String> ret = null; 
		if (s == null || s.equals("")) {
			ret = new ArrayList<String>();
		} else {
			ret = new ArrayList<String>();
			String[] ar = s.split("\n");
			for (int i=0; i < ar.length; i++) {				
				ret.add(ar[i]);
			}
		}
		return ret;
	}
	
	/**
	 * Each key and each value is followed by the separator, so {"1":"x"} becomes "1", separator,
	 * "x", separator. Pairs come out in the map's key iteration order.
	 */
	public static String joinNamingEntries(HashMap<String, String> entries) {
		Set<String> keys = entries.keySet();
		String value = "";
		for (String key : keys) {
			value = value + key + "AKAccountsNamesSplitter" + entries.get(key) + "AKAccountsNamesSplitter";
		}
		
		return value;
	}
	
	/**
	 * A named line shows as number, dash, name: "555" named "Home" gives "555 - Home". An unnamed
	 * line shows its number alone.
	 */
	public static String formatAccountName(HashMap<String, String> names, Line line) {
		return names.containsKey(line.number) ? line.number + " - " + names.get(line.number) : line.number;
	}
	
	/**
	 * Pairs are read from alternating pieces. A missing preference gives one piece and an empty
	 * map, and a leftover odd piece is ignored. An empty name written last becomes trailing
	 * separators that split drops, so that pair is lost.
	 */
	public static HashMap<String, String> loadNamingMap(SharedPreferences prefs) {
		String allData = prefs.getString("accountsNames", "");
		String[] keyValue = allData.split("AKAccountsNamesSplitter");
		HashMap<String, String> data = new HashMap<String, String>();
		int length = keyValue.length;
		for (int i=0; i < length-1 && length > 1; i+=2) {
			data.put(keyValue[i], keyValue[i+1]);
		}
		return data;
	}
	
	/**
	 * Builds and shows an alert with the given message resource and one OK button that only
	 * dismisses it.
	 */
	public static void showMessage(Context context, int messageId) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);      
    	dlg.setMessage(messageId);

    	dlg.setPositiveButton(R.string.ok,
			new DismissClickListener());

		dlg.show();		
	}
}
