/*
 * Passes any uncaught exception to the platform handler saved in Controller, when one is set, and
 * then ends the process.
 */
package com.norvobex.app;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	final Controller owner;

	CrashHandler(Controller owner) {
        this.owner = owner;
    }

    @Override
     public final void uncaughtException(Thread thread, Throwable ex) {
        // The platform's handler reports the crash first.
        if (Controller.defaultExceptionHandler != null)
            Controller.defaultExceptionHandler.uncaughtException(thread, ex);
        // The exit also runs when no platform handler was saved, so the process stops after every
        // crash.
        System.exit(1);
    }
}
