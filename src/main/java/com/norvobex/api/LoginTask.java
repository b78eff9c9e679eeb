/*
 * Logs an account in with a one-time code and then carries out the requested LoginAction.
 * doInBackground asks SelfServiceApi to send a code, publishes progress so the UI thread shows a
 * code dialog, and polls verificationCode, which the dialog's listeners set from the UI thread.
 * onPostExecute then reports failure, or it stores the token on an existing or new Account, saves
 * new credentials to shared preferences, and posts the Runnable that opens the screen for the
 * action. The context must be a NorvobexMain, since it is cast for posting and for finding the
 * login button.
 */
package com.norvobex.api;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norvobex.app.NorvobexMain;
import com.norvobex.app.NamingUtils;
import com.norvobex.app.R;
import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.network.SelfServiceApi;

import java.util.ArrayList;

/**
 * The login task
 */
public final class LoginTask extends AsyncTask
{
    Context context;
	private String username;
	private String password;
	private String phone;
	/**
	 * loginFailed covers a null token, a cancelled, empty or timed-out code, and three thrown
	 * attempts; verificationFailed is set only when the server rejects an entered code.
	 */
	private Boolean loginFailed = false;
	private Boolean verificationFailed = false;
	private LoginAction action;
	/**
	 * Written by the dialog listeners on the UI thread and read by the polling loop on the worker
	 * thread, hence volatile; null means no answer yet and an empty string means cancelled.
	 */
	volatile String verificationCode;
	Line line;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String token;
	
	private final ProgressDialog m_ProgressDialog;
	
	public LoginTask(Context context, String username, String password, String phone, LoginAction action, Line lineToUse)
	{
		this.context = context;
		m_ProgressDialog = new ProgressDialog(this.context);

		this.username = username;
		this.password = password;
		this.phone = phone;
		// Saved accounts live in the private "norvobexData" preferences, which onPostExecute reads
		// and extends.
		this.prefs = context.getSharedPreferences("norvobexData", Context.MODE_PRIVATE);
		this.prefsEditor = prefs.edit();
		this.action = action;
		line = lineToUse;
	}

	private Void fetchToken()
	{
		// try to get a new token
		int tries = 0;
		
		// Allows up to three attempts. Only an exception counts as a failed try; a null token or
		// any finished verification leaves the loop through the break below.
		while (tries < 3)
		{
			try {
				// perform the connection
				token = SelfServiceApi.sendOtp(username, password, phone);
				
				if (token != null) {
					// update the UI
					this.publishProgress();
					// Each pass sleeps one second, so 300 passes give the user about five minutes
					// before the login is marked failed.
					int tryCount = 300; // wait for verification - 5 minutes
					
					while (true) {
						// if verification code is present
						if (verificationCode != null) {
							if (verificationCode == null || verificationCode.equals(""))
								loginFailed = true;
							else {
								// check verification code
								if (!SelfServiceApi.verifyOtp(username, password, phone, verificationCode, token)) {
									verificationFailed = true;
								} 
							}
							
							break;
						} else {
							Thread.sleep(1000);
						}
						
						tryCount--;
						
						if (tryCount <= 0) {
							loginFailed = true;
							break;
						}
					}
				} else {
					loginFailed = true;
				}
				
				break;
			}
			catch (Exception ex)
			{
				// An exception anywhere in the attempt, including during verification, starts the
				// loop over with a new send request.
				tries++;
			}
		}
		// Reached only when all three attempts threw.
		if (tries == 3)
			loginFailed = true;
		
		return null;
	}
	
	public final void showVerificationDialog()
    {
 	   final EditText input = new EditText(context);
 	   input.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
 	   input.setInputType(InputType.TYPE_CLASS_NUMBER);
 	   input.requestFocus();

 	   final android.app.AlertDialog.Builder verificationDialog = new AlertDialog.Builder(context)
 	   .setTitle(context.getResources().getString(R.string.verificationCode))
 	   .setMessage(context.getResources().getString(R.string.verificationCodeMessage1) + " " + phone + context.getResources().getString(R.string.verificationCodeMessage2))
 	   .setView(input)
 	   .setPositiveButton(context.getResources().getString(R.string.ok), new VerificationClickListener(this, input))
 	   .setNegativeButton(context.getResources().getString(R.string.cancel), new CancelClickListener(this))
 	   .setCancelable(false);
	   AlertDialog dialog = verificationDialog.create();

	   // Requests the soft keyboard as soon as the dialog appears, so the numeric code can be
	   // typed at once.
	   dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	   dialog.show();
    }
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchToken();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		try {
		       if (m_ProgressDialog.isShowing())
		        try {m_ProgressDialog.dismiss();} catch (Exception ex) {}
		    
	    	// A failed login takes precedence over a failed verification. For Login and AddNewUser
	    	// the message goes through LoginFailedRunnable; other actions show an auto-dismissing
	    	// alert instead.
	    	if (loginFailed) {
	    		if (action == LoginAction.Login || action == LoginAction.AddNewUser) {
	    			// open the failure message on the main thread
	    			((NorvobexMain)context).runOnUiThread(new LoginFailedRunnable(this));
	    		} else {
	    			Alerts.showMessage(context, R.string.loginFailed);
	    		}
    		} else if (verificationFailed) {
    			// open the verification failure message on the main thread
    			((NorvobexMain)context).runOnUiThread(new VerifyFailedRunnable(this));
    		} else {
    			// add the account according to it's ID if necessary
    			boolean newAccount = false;
    			// An account with the same username is reused, so logging in again only refreshes
    			// its token and timestamp rather than adding a second entry.
    			Account user = NorvobexMain.accountStore.findAccount(username);
    			
    			if (user == null) {
    				user = new Account(username, password, phone);
    				newAccount = true;
    			}
    			
    			// change + store the user's token & last updated timestamp
				user.lastUpdated = new java.util.Date().getTime();
				user.token = token;
    			
    			if (newAccount) {
    				// add the user to the account registry
    				NorvobexMain.accountStore.accounts.add(user);

    				// Store the phone number, username and etc
    				ArrayList parsedUsername = NamingUtils.splitLines(prefs.getString("username", ""));
    				// The three preference strings act as parallel lists, where entry i of each
    				// belongs to the same account, so they are extended and saved together.
    				ArrayList parsedPassword = NamingUtils.splitLines(prefs.getString("password", ""));
    				ArrayList parsedPhone = NamingUtils.splitLines(prefs.getString("phone", ""));
	    			
    				// add the login data to the list
	    			parsedUsername.add(username);
	    			parsedPassword.add(password);
	    			parsedPhone.add(phone);
	    			
	    			// save the combined data
	    			prefsEditor.putString("username", NamingUtils.joinLines(parsedUsername));
		    		prefsEditor.putString("password", NamingUtils.joinLines(parsedPassword));
		    		prefsEditor.putString("phone", NamingUtils.joinLines(parsedPhone));
		    		prefsEditor.commit();
    			}
    			
		    	switch (action) {
		    		case Login:
						((NorvobexMain)context).runOnUiThread(new MainScreenRunnable(this));
		    			break;
		    		case OpenLineDetails:
		    			((NorvobexMain)context).runOnUiThread(new LineDetailsRunnable(this));
		    			break;
		    		case OpenBenefits:
			    		((NorvobexMain)context).runOnUiThread(new BenefitsRunnable(this));
		    			break;
		    		case AddNewUser:
		    			((NorvobexMain)context).runOnUiThread(new AddUserRunnable(this));
		    			break;
					case OpenLineSettings:
			    		((NorvobexMain)context).runOnUiThread(new LineSettingsRunnable(this));
		    			break;
		    	}
    		}
		}
		catch (Exception ex) { }
		finally {
			// Runs in finally so the login button is re-enabled after success, failure or an
			// exception; findViewById returns null when the current layout has no such button.
			Button loginButton = (Button)((NorvobexMain)context).findViewById(R.id.loginBut);
			if (loginButton != null)
				loginButton.setEnabled(true);
		}
	}
	    
	@Override
	protected final void onPreExecute() {
		try {
			m_ProgressDialog.setMessage(context.getResources().getString(R.string.connecting));
			m_ProgressDialog.show();
		} catch (Exception ex) {}
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		((NorvobexMain)context).runOnUiThread(new ShowCodeRunnable(this));
	}
}
