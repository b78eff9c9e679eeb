/*
 * Closes an alert when its Timer fires, then cancels that Timer so its background thread ends;
 * Alerts.showMessage schedules one of these for each alert it shows.
 */
package com.norvobex.api;

import android.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task which automatically dismisses the specified alert.
 */
final class DismissTask extends TimerTask {
    
	private final Timer t;
	private final AlertDialog alert;
	
	DismissTask(AlertDialog alert, Timer t)
	{
		this.alert = alert;
		this.t = t;
	}
	
    @Override
    public final void run() {
            try {
                alert.dismiss();
            } catch (Exception ex1) {}
    		t.cancel();
    }            
}
