/*
 * Finishes one account's refresh on loginExecutor after its login has succeeded. It reads the
 * balance page into the account's lines, retrying once, then takes plan names from the subscriber
 * list page and optionally saves them as line names. For a filtered refresh it extends the chosen
 * lines, and it loads benefits from the history JSON. Each chosen line then gets a
 * SubscriberUsageWorker on fetchExecutor, and this worker waits for all of them. Whatever happens,
 * the finally block releases this account's count of the task's login latch, which runRefresh
 * awaits.
 */
package com.norvobex.api;

import com.norvobex.app.NorvobexMain;
import com.norvobex.app.NamingUtils;
import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.network.HttpHelper;
import com.norvobex.network.SelfServiceApi;
import com.norvobex.parser.WebParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

final class AccountRefreshWorker implements Runnable {
	
	final AccountRefreshTask task;
	/**
	 * This account's count in the task's loginDone latch.
	 */
	private final CountDownLatch latch;
	/**
	 * Holds the task's username list; index is this account's place in it.
	 */
	private final ArrayList usernames;
	private final int index;
	/**
	 * The task's list, shared by every worker of the same refresh; empty means all lines are
	 * chosen.
	 */
	private final ArrayList accountsChosen;

	AccountRefreshWorker(AccountRefreshTask task, 
						 final CountDownLatch loginDone, 
						 ArrayList usernames, 
						 int index,
						 ArrayList accountsChosen) {
		super();
		this.task = task;
		this.latch = loginDone;
		this.usernames = usernames;
		this.index = index;
		this.accountsChosen = accountsChosen;
	}

    public final void run(){
    	try{
            String username=(String)usernames.get(index);
            String div=null;
            Account account=null;
            
            // runRefresh placed the account in the store before this worker started.
            account=NorvobexMain.accountStore.findAccount((String)usernames.get(index));
            
            try{
                div=SelfServiceApi.getCurrentBalance(account.token, username);
            }catch(Exception ex){
            }
            // A null page or a failed parse gets one more try; if that fails too, the worker
            // returns and skips plan names, benefits and usage for this account.
            if ((div==null) || (WebParser.parseAccountLines(div, account)==false)){
                try{
                    div=SelfServiceApi.getCurrentBalance(account.token, username);
                }catch(Exception ex){
                }
                if ((div==null) || (WebParser.parseAccountLines(div, account)==false)){
                	// The finally block still releases the latch count on this return.
                	return;
                }
            }
            
            task.advanceProgress(task.stepSize / 15);

            // Refreshes the totals on the UI thread once the lines are known.
            task.updateStage(0, RefreshStage.Header, null);
             
            try{
                String htmlResponse=HttpHelper.request(SelfServiceApi.BASE_URL + "web/account_subscriber_list.php",
                		null,account.token, "GET");
                
                if (htmlResponse!=null){
                    for (int j=0;j<account.lines.size();j++){
                        // A failure on one line is ignored so the other lines still get their plan
                        // names.
                        try{
                            Line line=(Line)account.lines.get(j);
                            String planStartSep="<td>"+line.number+"</td>";
                            int planIdx = htmlResponse.indexOf(planStartSep);
                            if (planIdx!=-1){
                                int planNameIdx=htmlResponse.indexOf("plan_name",planIdx);
                                if (planNameIdx!=-1){
                                    String toEndStr=htmlResponse.substring(planNameIdx);
                                    int btnIdx=toEndStr.indexOf("button-label");
                                    Pattern ptrn=Pattern.compile("<td>(.*?)<\\/td>");
                                    Matcher mtchr=ptrn.matcher(toEndStr);
                                    if (mtchr.find()){
                                        if ((btnIdx==-1) || (mtchr.start() < btnIdx)){
                                            String planName=mtchr.group(1).trim();
                                            if (planName.equals("")==false){
                                                line.planName=planName;
                                            }
                                        }
                                    }
                                }
                            }
                        }catch(Exception ex){
                        }
                    }
                    

                    if (task.autoSyncNames) {
                    	// The lock makes the load, merge and save of accountsNames run one worker
                    	// at a time, so one worker's save cannot drop another's entries. Only
                    	// lines that have a plan name overwrite their entry.
                    	synchronized (task.progressLock){
                            HashMap namingMap = NamingUtils.loadNamingMap(task.prefs);
            
                            for (int j=0;j<account.lines.size();j++){
                                Line line=(Line)account.lines.get(j);
                                if (line.planName != null){
                                    namingMap.put(line.number,line.planName);
                                }
                            }
                            String encodeNamingMap = NamingUtils.joinNamingEntries(namingMap);
                            task.prefsEditor.putString("accountsNames",encodeNamingMap);
                            task.prefsEditor.commit();
                        }
                    }
                }
            }catch(Exception ex){
                //Ignore. If the plan names could not be read, go on without them.
            }
            
            if (task.accountFilter!=null){
                if (accountsChosen.size()!=0){
                    //add the new account's lines to the chosen ones
                    for (int j=0;j<account.lines.size();j++){
                        accountsChosen.add(((Line)account.lines.get(j)).number);
                    }
                } //else - an empty list keeps all lines chosen.
                // Saved even when unchanged, so an empty list stays empty and keeps every line
                // chosen.
                task.prefsEditor.putString("accountsChosen", 
                						   NamingUtils.joinLines(accountsChosen));
                task.prefsEditor.commit();
            }
            
            JSONObject json=null;
            try{
            	json=SelfServiceApi.getSubscribersHistory(account.token);
            }catch(Exception ex){
            }
            
            if (json!=null){
                // Benefits are parsed only when the history request returned JSON.
                WebParser.parseBenefits(json, account.lines);
            }
             
            task.advanceProgress(task.stepSize / 15);
             
            int linesToFetchCnt=account.lines.size();
            // The latch counts every line, so each skipped line releases its count at once: with
            // three lines and one chosen, two counts drop here and the third drops when its worker
            // ends.
            final CountDownLatch usagesDone=new CountDownLatch(linesToFetchCnt);
            for (int j=0;j<account.lines.size();j++){
                if ((accountsChosen.size() > 0) && 
                	(accountsChosen.contains(((Line)account.lines.get(j)).number)==false)){
                    usagesDone.countDown();
                	continue;
                }
                task.fetchExecutor.execute(new SubscriberUsageWorker(this, usagesDone, account, j, username));
            }
            try{
            	// An interrupt ends the wait early; the account's latch count is still released
            	// below.
            	usagesDone.await();
            }catch(InterruptedException ex){
            }
    	}catch(Exception ex){
    	}finally{
            latch.countDown();
    	}
    }
}
