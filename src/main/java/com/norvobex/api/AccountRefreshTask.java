/*
 * Refreshes every saved account, or only the one named by accountFilter, as an AsyncTask.
 * runRefresh logs accounts in one at a time on the background thread: it reuses a recent token, or
 * it sends a one-time code and blocks until the user answers a dialog on the UI thread. Each
 * logged-in account then goes to an AccountRefreshWorker on loginExecutor, which queues per-line
 * work on fetchExecutor, and runRefresh waits on a latch until every processed account is done. UI
 * changes go through updateStage, and verifyCodes carries typed codes from the dialog listeners
 * back to the waiting thread. onPostExecute saves the line numbers and reports accounts whose
 * password changed.
 */
package com.norvobex.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvobex.app.NorvobexMain;
import com.norvobex.app.NamingUtils;
import com.norvobex.app.R;
import com.norvobex.model.Account;
import com.norvobex.model.AccountRegistry;
import com.norvobex.model.Line;
import com.norvobex.network.PasswordChangedException;
import com.norvobex.network.SelfServiceApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AccountRefreshTask extends AsyncTask
{
    /**
     * Preferences file holding the username, password and phone lists, the chosen lines and the
     * line names; this one editor is shared by the task and all its workers.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Guards the progress total and the workers' load, merge and save of the line names in
     * preferences.
     */
    Object progressLock = new Object();
    
    // Share of the progress bar (out of 100) given to each account.
    int stepSize;
    /**
     * Running total shown on the bar; after the reset in runRefresh only advanceProgress changes
     * it, and it stays below 100.
     */
    private int progress;
    
    /**
     * Static, so refreshes started by different task instances never overlap or rebuild
     * accountStore at the same time.
     */
    private static Object refreshLock=new Object();
    /**
     * Accounts whose login threw PasswordChangedException, handed to
     * NorvobexMain.updateAccountList in onPostExecute.
     */
    private ArrayList passwordChangedAccounts;

    /**
     * Carries the code from the dialog listeners on the UI thread to runRefresh on the background
     * thread: null means still waiting, and an empty string means cancelled or left blank.
     */
    Map verifyCodes=Collections.synchronizedMap(new HashMap());
    Context context;
    /**
     * Ten threads each: one AccountRefreshWorker per logged-in account runs on loginExecutor, and
     * one SubscriberUsageWorker per chosen line runs on fetchExecutor.
     */
    private ExecutorService loginExecutor;
    ExecutorService fetchExecutor;
    /**
     * Null refreshes every account and rebuilds the store; otherwise only the account with exactly
     * this username is logged in and fetched.
     */
    String accountFilter;
    /**
     * When set, workers copy fetched plan names into the saved line names.
     */
    boolean autoSyncNames;

    public AccountRefreshTask(Context context, String accountFilter) {
        super();
        this.context=context;
        prefs=context.getSharedPreferences("norvobexData",Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();
        loginExecutor = Executors.newFixedThreadPool(10);
        fetchExecutor = Executors.newFixedThreadPool(10);
        this.accountFilter=accountFilter;
        autoSyncNames=prefs.getBoolean("autoSyncNames",false);
        passwordChangedAccounts=new ArrayList();
    }
    
    /**
     * Body of doInBackground; it always returns null. Errors are logged, not thrown, and the
     * finally block clears the loading flag and shuts down both pools so their threads can end.
     */
    private Void runRefresh() 
    {
            synchronized (refreshLock) {
                NorvobexMain.loading=true;
                try{
                    updateStage(0,RefreshStage.Header,null);
                    
                    // Parallel lists: index i in each list belongs to the same account, so all
                    // three must keep the same order and length.
                    final ArrayList usernames = NamingUtils.splitLines(prefs.getString("username", ""));
                    final ArrayList passwords = NamingUtils.splitLines(prefs.getString("password", ""));
                    final ArrayList phones = NamingUtils.splitLines(prefs.getString("phone", ""));
                    
                    if (accountFilter==null){
                        //make backup of existing accounts to find tokens and last update dates.
                        final HashMap tokens=new HashMap();
                        final HashMap lastModified=new HashMap();
                        
                        // Keeps each existing account's token and lastUpdated by username before
                        // the store is replaced, so a recent login survives the rebuild; usernames
                        // not yet in the store get neither.
                        for (int i=0;i<usernames.size();i++){
                            String username=(String)usernames.get(i);
                            final Account account=NorvobexMain.accountStore.findAccount((String)usernames.get(i));
                            if (account!=null){
                                tokens.put(username, account.token);
                                lastModified.put(username, account.lastUpdated);
                            }
                        }
                        // The new store is filled in preference order, so the account order
                        // matches the username list.
                        NorvobexMain.accountStore=new AccountRegistry();
                        
                        //show the accounts list before the logins start.
                        updateStage(0,RefreshStage.ListView,null);
    
                        for (int i=0;i<usernames.size();i++){
                            String username=(String)usernames.get(i);
                            final Account newAccount=new Account((String)usernames.get(i),
                                                                 (String)passwords.get(i),
                                                                 (String)phones.get(i));
                            // Restoring the token lets the isRecent check below skip a new code
                            // for this account.
                            if (tokens.containsKey(username)){
                                newAccount.token=(String)tokens.get(username);
                                newAccount.lastUpdated=(Long)lastModified.get(username);
                            }
                            NorvobexMain.accountStore.accounts.add(newAccount);
                        }
                    }
                    
                    // Example: three accounts give 33 each; integer division leaves the remainder
                    // unused, and the bar reaches 100 only through the direct publish after the
                    // wait.
                    stepSize = 100/usernames.size();
                    progress=0;
                    updateStage(progress,RefreshStage.Progress,null);
                    
                    // Line numbers the user picked; an empty list means all lines are chosen,
                    // which the workers rely on.
                    ArrayList accountsChosen=NamingUtils.splitLines(prefs.getString("accountsChosen",""));
                    
                    // One count per account that will be processed; each one is released either on
                    // a failure path below or in its worker's finally block.
                    final CountDownLatch loginDone=new CountDownLatch(accountFilter==null?usernames.size():1);
                    for (int i=0; i< usernames.size(); i++)
                    {
                        // Accounts are logged in one after another because each one may need the
                        // user to type a code.
                        if ((accountFilter==null) || (((String)usernames.get(i)).equals(accountFilter))){
                            final String username=(String)usernames.get(i);
                            String password=(String)passwords.get(i);
                            String phoneNumber=(String)phones.get(i);
                            Account account=NorvobexMain.accountStore.findAccount((String)usernames.get(i));
                            
                            // A kept token with a recent lastUpdated skips the code exchange, and
                            // only a fifteenth of the account's share is added, the same as after
                            // a successful code.
                            if ((account.token!=null) && (Alerts.isRecent(account.lastUpdated))){
                                advanceProgress(stepSize/15);
                            }else{
                                try{
                                    account.token=SelfServiceApi.sendOtp(username, password, phoneNumber);
                                }catch(PasswordChangedException e){
                                    Log.w("norvobex","RefreshTask-doInBackground-login-PasswordWasChanged",e);
                                    // Recorded so that NorvobexMain can report it once the refresh
                                    // ends.
                                    passwordChangedAccounts.add(account);
                                }catch(Exception ex){
                                }
                                
                                // With no token, the account's whole share is added at once and
                                // its count released, since no worker will run for it.
                                if (account.token==null){
                                    advanceProgress(stepSize);
                                    loginDone.countDown();
                                    continue;
                                }
                                
                                // The dialog is posted first, then null marks the code as pending;
                                // the loop polls once a second until a listener stores a non-null
                                // value.
                                updateStage(progress,RefreshStage.VerifyCode,account);
                                verifyCodes.put(account,null);
                                while (verifyCodes.get(account)==null){
                                    Thread.sleep(1000);
                                }
                                
                                // An empty code, from Cancel or a blank OK, clears the token and
                                // reports failure without calling the server.
                                if (verifyCodes.get(account)==null || "".equals(verifyCodes.get(account))){
                                    account.token=null;
                                    updateStage(progress,RefreshStage.VerifyCodeFailed,account);
                                    loginDone.countDown();
                                    continue;
                                }
                                
                                // Success stamps lastUpdated with the current time in
                                // milliseconds, which later refreshes check through isRecent.
                                if (SelfServiceApi.verifyOtp(username, password, phoneNumber, 
                                                             (String)verifyCodes.get(account), 
                                                             account.token)){
                                    account.lastUpdated=(new Date().getTime());
                                }else{
                                    account.token=null;
                                    updateStage(progress,RefreshStage.VerifyCodeFailed,account);
                                    loginDone.countDown();
                                    continue;
                                }
                                
                                advanceProgress(stepSize/15);
                            }
                            
                            // Fetching runs on the pool so the next account's login can start at
                            // once; the worker releases this account's count when it ends.
                            loginExecutor.execute(new AccountRefreshWorker(this, loginDone, usernames, i, accountsChosen));
                        }
                    }
                    
                    // Waits for every worker, and through them every per-line fetch, before the
                    // header and the bar are set to their final state.
                    loginDone.await();
                    updateStage(0,RefreshStage.Header,null);
                    updateStage(100,RefreshStage.Progress,null);
                }catch(Exception ex){
                    Log.w("norvobex","RefreshTask-doInBackground",ex);
                }finally{
                    // Cleared in finally so a failure does not leave NorvobexMain marked as loading.
                    NorvobexMain.loading=false;
                    // Shutdown lets queued work finish but accepts no new work.
                    loginExecutor.shutdown();
                    fetchExecutor.shutdown();
                }
            }
            return null;
    }
    
    /**
     * Called from the background thread and from worker threads at once, hence the lock. A zero
     * increment counts as 1, and a step that would reach 100 or more is dropped, not clamped: at
     * 95, a step of 6 leaves the bar at 95.
     */
    void advanceProgress(int progressIncrement){
        synchronized (progressLock){
            if (progressIncrement==0) progressIncrement=1;
            if ((progress+ progressIncrement)<100){
                progress = progress+progressIncrement;
                updateStage(progress ,RefreshStage.Progress, null);
            }
        }
    }
    
    /**
     * Progress goes through publishProgress to onProgressUpdate; the other stages post a Runnable
     * to NorvobexMain, so context must be a NorvobexMain. The progress value is used only by Progress
     * and arg only by VerifyCode.
     */
    final void updateStage(int progress, RefreshStage stage, Object arg) 
    {
        switch (stage) {
        case ListView:
            ((NorvobexMain)context).runOnUiThread(new ShowListViewRunnable(this));
            break;
        case Header:
            ((NorvobexMain)context).runOnUiThread(new ShowHeaderRunnable(this));
            break;
        case Progress:
            try{
                // publishProgress forwards the array to onProgressUpdate on the UI thread; an
                // exception here is ignored so a progress update never ends the refresh.
                publishProgress(new Integer[]{progress});
            }catch(Exception ex){
            }
            break;
        case VerifyCode:
            ((NorvobexMain)context).runOnUiThread(new ShowVerifyCodeRunnable(this, arg));
            break;
        case VerifyCodeFailed:
            ((NorvobexMain)context).runOnUiThread(new ShowVerifyFailedRunnable(this));
            break;
        }
    }

    /**
     * Runs on the UI thread. OK stores the typed digits and Cancel stores "", and either one ends
     * the wait in runRefresh; the dialog can't be dismissed otherwise.
     */
    public final void showVerifyCodeDialog(Account account) {
        // Set up the input
        final EditText input = new EditText(context);
        input.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        
        // Numeric input only
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.requestFocus();
        
        //show alert dialog
        AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(context.getResources().getString(R.string.verificationCode))
        .setMessage(context.getResources().getString(R.string.verificationCodeMessage1) + " " +
                    account.phone + 
                    context.getResources().getString(R.string.verificationCodeMessage2))
        .setView(input)
        .setPositiveButton(context.getResources().getString(R.string.ok), new VerifyCodeOkListener(this, account, input))
        .setNegativeButton(context.getResources().getString(R.string.cancel), new VerifyCodeCancelListener(this, account))
        .setCancelable(false)
        .create();
        //Show keyboard upon alert display
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // show returns at once; the background thread's poll on verifyCodes is what waits for the
        // answer.
        dialog.show();
    }
    
    @Override    
    protected final Object doInBackground(Object... ignored) 
    {
        // Runs on the AsyncTask's background thread; the params are not used.
        return runRefresh();	
    }

    @Override
    protected final void onPostExecute(Object ignored) {
        // Runs on the UI thread after runRefresh returns. It saves the number of every line of
        // every account under accounts, hides the progress row and passes NorvobexMain the
        // accounts whose password changed.
        ArrayList lineNumbers=new ArrayList();
        ArrayList<Line> lines=NorvobexMain.accountStore.getAllLines();
        for (int i=0;i<lines.size();i++)
        {
            lineNumbers.add(lines.get(i).number);
        }
        prefsEditor.putString("accounts", NamingUtils.joinLines(lineNumbers));
        prefsEditor.commit();
        
        ((LinearLayout)((NorvobexMain)context).findViewById(R.id.updateBill)).setVisibility(View.GONE);
        
        ((NorvobexMain)context).updateAccountList(passwordChangedAccounts);
    }
    
    /**
     * Hides the line count before the refresh starts.
     */
    @Override
    protected final void onPreExecute() 
    {
  	  ((TextView)((NorvobexMain)context).findViewById(R.id.numberOfLines)).setVisibility(View.GONE);
    }
    
    @Override
    protected final void onProgressUpdate(Object... progress) 
    {
        // The Integer[] cast holds because updateStage passes that array itself as the varargs.
        // Each update also makes the progress row visible, and UI errors are ignored.
        Integer[] p=(Integer[])progress;
        try{
            ((LinearLayout)((NorvobexMain)context).findViewById(R.id.updateBill)).setVisibility(View.VISIBLE);
            ((ProgressBar)((NorvobexMain)context).findViewById(R.id.updatePro)).setProgress(p[0]);
        }catch(Exception ex){
       }
    }
}
