package com.norvobex.api;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Timer;

/**
 * Contains the static methods used to prepare alerts.
 */
public final class Alerts
{	
	/**
	 * Shows an alert with the specified message, which is automatically hidden after 2 seconds.
	 * 
	 * @param context The context from which the call is originated
	 * @param messageId The ID of the message resource to be displayed in the alert
	 */
    public static void showMessage(Context context, int messageId)
    {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(messageId);
		
        final AlertDialog alert = builder.create();
        alert.show();

        // Automatically dismiss the alert after 2 seconds
        final Timer t = new Timer();
        t.schedule(new DismissTask(alert, t), 2000);
    }
    
    /**
     * Checks if the specified last updated timestamp is recent (i.e. within last 20 minutes)
     * @param lastUpdated The last updated timestamp
     * @return Whether the specified timestamp is recent
     */
	public static boolean isRecent(long lastUpdated)
	{
		return (new java.util.Date().getTime() - lastUpdated) <= (20 * 60 * 1000);
	}
}
