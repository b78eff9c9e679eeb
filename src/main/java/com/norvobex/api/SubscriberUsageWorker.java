/*
 * Loads usage for one line of an account on fetchExecutor. It fetches the line's current-balance
 * page and takes the balance, SMS count, usage time and abroad days and data from its HTML. It
 * then fetches the data-usage page for WebParser.parseUsage. Each of the two requests adds a
 * progress step, and when both pages were tried the line is marked loaded and the list redrawn.
 * The finally block always releases one count of the parent's per-line latch.
 */
package com.norvobex.api;

import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.network.SelfServiceApi;
import com.norvobex.parser.WebParser;

import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SubscriberUsageWorker implements Runnable {

	final AccountRefreshWorker parent;
	/**
	 * The parent's usagesDone latch, released once by this worker in the finally block of run.
	 */
	private final CountDownLatch latch;
	private final int lineIndex;
	private final Account account;
	private final String username;

	SubscriberUsageWorker(AccountRefreshWorker parent, 
						  CountDownLatch usagesDone, 
						  Account account, 
						  int lineIndex,
						  String username) {
		super();
		this.parent = parent;
		this.latch = usagesDone;
		this.account = account;
		this.lineIndex = lineIndex;
		this.username = username;
	}

	public final void run() {
        try{
            Line line=(Line)account.lines.get(lineIndex);
            // Stays false when the balance page is missing, since that path returns before the
            // end.
            line.loaded=false;
            String div=null;
            
            try{
            	div=SelfServiceApi.getSubscriberCurrentBalance(account.token, username, line.subscriberId);
            }catch(Exception ex){
            }
            
            // Two such steps per line spread four fifths of the account's share over its lines:
            // with stepSize 33 and two lines, 26 / 2 / 2 gives 6 per step.
            parent.task.advanceProgress((parent.task.stepSize * 4 /5) / account.lines.size() / 2);
            
            if (div==null){
            	return;
            }
            
            int balanceStartIndex=div.indexOf("<table class=\"datatable invoice-table invoice-usage-statistic-table x-maxed\">");
            //If the start was not found, the end is searched from the beginning of the string.
            int balanceEndIndex=div.indexOf("</table>",(balanceStartIndex==-1)?0:balanceStartIndex);
            // The balance comes from the text before the usage table, or from the whole page when
            // the table is absent.
            String section=(balanceStartIndex==-1)?div:div.substring(0, balanceStartIndex);
            // The lookahead rejects any <span> that has another <span> after it, so only the last
            // <span> in the section can match, and only if its text starts with a digit:
            // <span>Due</span><span>12.50</span> gives 12.50, and no match gives 0.
            Pattern ptrn=Pattern.compile("<span>(?![\\s\\S]*<span>)(\\d.*?)<\\/span>");
            Matcher mtchr=ptrn.matcher(section);
            line.balance=mtchr.find()?mtchr.group(1):"0";
            if (balanceStartIndex!=-1){
                section=div.substring(balanceStartIndex,balanceEndIndex);
                // Takes the digits between usage-content"> and the next space, so
                // usage-content">15 gives 15.
                ptrn=Pattern.compile("usage-content\">(\\d+) ");
                mtchr=ptrn.matcher(section);
                int count;
                int messages=-1;
                // Sums at most the first two usage numbers in the table; smsUsage stays null when
                // none is found.
                for (count=0; (count<2) && mtchr.find();count++){
                    // The -1 marker tells a page with no match apart from a real total of zero.
                    if (messages==-1){
                        messages=0;
                    }
                    messages += Integer.parseInt(mtchr.group(1));
                }
                // Example: table values 15 and 7 give "22", and any third value is ignored.
                line.smsUsage=(messages==-1)?null:Integer.toString(messages);
                section=div.substring(balanceStartIndex,balanceEndIndex);
                // Usage time is the first digits:digits value followed by a space, such as 12:30,
                // kept as text.
                ptrn=Pattern.compile("usage-content\">(\\d+:\\d+) ");
                mtchr=ptrn.matcher(section);
                
                if (mtchr.find()){
                    line.usageTime=mtchr.group(1);
                }
            }
            
            // Without DOTALL the greedy .* stays on one line, so the match runs from
            // abroadDaysConsumption to the last </div> on that line.
            ptrn=Pattern.compile("abroadDaysConsumption.*</div>");
            mtchr=ptrn.matcher(div);
            if (mtchr.find()){
                section=mtchr.group();
                
                String abroadDays=null;
                String abroadData=null;
                // The first number between whitespace is taken as days, and the second as data.
                ptrn=Pattern.compile("\\s(\\d+)\\s"); 
                mtchr=ptrn.matcher(section);
                if (mtchr.find()){
                    abroadDays=mtchr.group(1);
                }
                if (mtchr.find()){
                    abroadData=mtchr.group(1);
                }
                
                if ((abroadDays!=null) && (abroadDays.equals("")==false) && (abroadData!=null) && (abroadDays.equals("")==false)){
                    line.abroadDays=abroadDays;
                    line.abroadData=abroadData;
                }
            }
            
            div=null;
            try{
            	div=SelfServiceApi.getCurrentDataUsage(account.token, username, line.subscriberId);
            }catch (Exception ex){
            }
            
            parent.task.advanceProgress((parent.task.stepSize * 4 /5) / account.lines.size() / 2);
            
            if (div!=null){
            	// A missing data page still leaves the line marked loaded, holding only the values
            	// from the balance page.
            	WebParser.parseUsage(div, line);
            }
            line.loaded=true;
            // Redraws the list after each line so results appear as they arrive.
            parent.task.updateStage(0, RefreshStage.ListView, null);
    	}finally{
            // Released even after the early return or an exception, so the parent's await can end.
            latch.countDown();
    	}
      }
	}
