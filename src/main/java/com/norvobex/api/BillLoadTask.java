/*
 * Loads the bill of one line in the background and then opens its details screen. onPreExecute
 * shows a progress dialog. doInBackground looks up the account that owns the line and stores the
 * fetched bill in line.billHtml. onPostExecute closes the dialog and posts BillResultRunnable,
 * which reads context and line back from this task, so the context must be a NorvobexMain.
 */
package com.norvobex.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norvobex.app.NorvobexMain;
import com.norvobex.app.R;
import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.network.SelfServiceApi;

/**
 * The load bill task
 */
public final class BillLoadTask extends AsyncTask
{
    Context context;
	Line line;
	
	private final ProgressDialog m_ProgressDialog;
	
	public BillLoadTask(Context context, Line lineToLoad)
	{
		this.context = context;
		m_ProgressDialog = new ProgressDialog(this.context);			
		line = lineToLoad;
	}

	private Void loadBill()
	{
		try
		{	
			// The owning account's token and username authenticate the request; if no account owns
			// the line number, the resulting exception is swallowed below and billHtml keeps its
			// earlier value.
			Account lineAccount = NorvobexMain.accountStore.findAccountOfLine(line.number);
			line.billHtml = SelfServiceApi.getSubscriberBillingLines(lineAccount.token, lineAccount.username, line.subscriberId);
		}
		catch (Exception ex)
		{
		}
		
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadBill();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	       // The details screen is opened whether or not the fetch succeeded.
	       if (m_ProgressDialog.isShowing())
	        	try { m_ProgressDialog.dismiss(); } catch (Exception ex) {}
	    
	       ((NorvobexMain)context).runOnUiThread(new BillResultRunnable(this));
	}
	    
	@Override
	protected final void onPreExecute() {
		try {
			m_ProgressDialog.setMessage(context.getResources().getString(R.string.loadingBill));
			m_ProgressDialog.show();
		} catch (Exception ex) {}
	}
}
