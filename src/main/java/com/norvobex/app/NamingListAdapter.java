/*
 * Shows one row for each line number that has an entry in the preferences' naming map, with the
 * number and an editable name. The keys are copied once in the constructor, so numbers added to
 * the map later, for example by auto-sync, get no row until a new adapter is built. Edits flow
 * back into the map through one NamingTextWatcher per row.
 */
package com.norvobex.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

public final class NamingListAdapter extends ArrayAdapter<String> {

	final Preferences preferences;
	
	private ArrayList<String> lines = new ArrayList<String>(); 
	
	public NamingListAdapter(Preferences preferences, Context context) {
		// Only the layout id goes to the base adapter. Rows come from getView, and getCount is
		// overridden to use the copied keys.
		super(context, R.layout.naming_lines_list);
		
		this.preferences = preferences;
		
		// Row order follows the map's key iteration order.
		Set<String> keys = preferences.accountNames.keySet();
		for (String key : keys) {
			lines.add(key);    				
		}
	}

    public int getCount() {
        return lines.size();
    }
    
    /**
     * A fresh row is inflated on every call and convertView is not reused, so each call attaches a
     * new watcher to a new field.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.naming_lines_list_row, parent, false);
        
        TextView accountNumberTitle = (TextView) row.findViewById(R.id.namingRowText);
        accountNumberTitle.setText(lines.get(position));
        
        final EditText input = (EditText) row.findViewById(R.id.namingRowInput);
        input.setText(preferences.accountNames.get(lines.get(position)));
        // The field is tagged with its line number.
        input.setTag(lines.get(position));
        
        input.addTextChangedListener(new NamingTextWatcher(this, accountNumberTitle, input));

        // Name fields are read-only while auto-sync is ticked. preferences.checkBox must already
        // be set, or this call throws.
        input.setEnabled(!preferences.checkBox.isChecked());
                
        return row;    	
    }		
}
