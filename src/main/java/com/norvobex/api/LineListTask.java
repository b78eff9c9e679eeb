/*
 * Fetches the subscriber list page for a line's account and, for each line number found on it,
 * stores the matching link in that stored line's settingsUrlSuffix, then opens the line settings
 * screen. The work runs in doInBackground. onPostExecute closes the progress dialog and posts
 * LineListResultRunnable, which reads context and line from this task. Any failure is swallowed,
 * so the settings screen opens even when nothing was matched.
 */
package com.norvobex.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norvobex.app.NorvobexMain;
import com.norvobex.app.R;
import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.network.HttpHelper;
import com.norvobex.network.SelfServiceApi;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The line list task
 */
public final class LineListTask extends AsyncTask
{
    Context context;
	Line line;
	private String html;
	
	private final ProgressDialog m_ProgressDialog;
	
	public LineListTask(Context context, Line lineToGet)
	{
		this.context = context;
		m_ProgressDialog = new ProgressDialog(this.context);
		line = lineToGet;
	}

	private Void loadLines()
	{
		try
		{
			Account lineAccount = NorvobexMain.accountStore.findAccountOfLine(line.number);
			html = HttpHelper.request(SelfServiceApi.BASE_URL + "web/account_subscriber_list.php", null, lineAccount.token, "GET");
			
			if (html != null && html.length() > 0)
			{
				// Narrows the page to the lines table; if either marker is missing, indexOf
				// returns -1 and substring throws, which ends the parse in the catch below.
				html = html.substring(html.indexOf("filter_table_my_lines"));
				html = html.substring(0, html.indexOf("</table"));
				
				// lines' names
				ArrayList lineNames = new ArrayList();
				ArrayList lineNameIndices = new ArrayList();
				
		        Pattern regex = Pattern.compile("<td>(\\d+-\\d{7})<\\/td>");
		        Matcher m = regex.matcher(html);
		        
		        while (m.find()) {
		        	lineNames.add(m.group(1));
		        	// Match start positions are kept so that names and links can be ordered
		        	// against each other in the text.
		        	lineNameIndices.add(m.start());
		        }
		        
				// bill links
				ArrayList billLinks = new ArrayList();
				ArrayList billLinkIndices = new ArrayList();
				
		        regex = Pattern.compile("href=\"(.*?)\"");
		        m = regex.matcher(html);
		        
		        while (m.find()) {
		        	billLinks.add(m.group(1));
		        	billLinkIndices.add(m.start());
		        }
		        
		        // correlate both lists
		        for (int i = 0; i < lineNames.size(); i++)
		        {
		        	Line currentLine = NorvobexMain.accountStore.findLine((String)lineNames.get(i));
		        	
		        	if (currentLine != null && (i + 1 >= lineNames.size() || (Integer)lineNameIndices.get(i + 1) >= (Integer)billLinkIndices.get(i)))
		        		currentLine.settingsUrlSuffix = (String)billLinks.get(i);
		        		
		        }
			}
		}
		catch (Exception ex)
		{
		}
		
		return null;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadLines();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	       if (m_ProgressDialog.isShowing())
	        	try { m_ProgressDialog.dismiss(); } catch (Exception ex) {}
	    
		   ((NorvobexMain)context).runOnUiThread(new LineListResultRunnable(this));
	}
	    
	@Override
	protected final void onPreExecute() {
		try {
			m_ProgressDialog.setMessage(context.getResources().getString(R.string.loadingBill));
			m_ProgressDialog.show();
		} catch (Exception ex) {}
	}
}
