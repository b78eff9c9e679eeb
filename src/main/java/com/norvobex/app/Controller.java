/*
 * Installs a CrashHandler as the default uncaught exception handler for every thread when the
 * application starts.
 */
package com.norvobex.app;

import android.app.Application;

public class Controller extends Application {
	
	static Thread.UncaughtExceptionHandler defaultExceptionHandler;
	
    @Override
    public void onCreate() {
        super.onCreate();
        // The handler in place before is saved only when the field is empty, so an earlier saved
        // handler is kept.
        if (defaultExceptionHandler == null) {
          defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    }
}
