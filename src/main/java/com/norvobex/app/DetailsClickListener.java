/*
 * Handles a tap on a line's details. Cached bill HTML opens at once; otherwise the account either
 * logs in again or just fetches the line, depending on its token and last update. Any exception on
 * this path ends in a data-failed message.
 */
package com.norvobex.app;

import android.view.View;

import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.api.Alerts;
import com.norvobex.api.LoginAction;
import com.norvobex.api.LoginTask;

final class DetailsClickListener implements View.OnClickListener {

	final LineListAdapter linesAdapter;
	private final Line line;       	

	DetailsClickListener(LineListAdapter linesAdapter, Line line) {
		this.linesAdapter = linesAdapter;
		this.line = line;
	}

	@Override
	public void onClick(View v) {
		try {	    			   
	    	// The adapter's context must be the main activity. Any other context throws here and
	    	// is caught below.
	    	NorvobexMain main = (NorvobexMain) linesAdapter.context;
	    	// An empty string counts the same as no cached bill.
	    	if (line.billHtml != null && !line.billHtml.equals("")) {	        		
	    		main.openDetails(line);
	    	} else {
	    		Account account = NorvobexMain.accountStore.findAccountOfLine(line.number);	    		
	    		// A login runs when there is no token or Alerts.isRecent rejects the last update
	    		// time. The task carries the line and LoginAction.OpenLineDetails.
	    		if (account.token == null || !Alerts.isRecent(account.lastUpdated)) {
	    			LoginTask loginTask = new LoginTask(main,
								  account.username, account.password, account.phone,
								  LoginAction.OpenLineDetails, line);
	    			loginTask.execute();
	    		} else {
	    			main.fetchLine(line);
	    		}	    		
	    	}	    		        	    	       	        
	    } catch (Exception ex) {
	    	Alerts.showMessage(linesAdapter.context,
	    			R.string.dataFailed);
	    }
	}
}
