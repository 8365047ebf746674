/*
 * Holds the running Application in a static field from onCreate onward, and records the
 * uncaught-exception handler that was in place before CrashHandler is told to set its own.
 */
package com.cylaza.mtalk;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.cylaza.mtalk.common.exception.CrashHandler;

/**
 * The application: keeps the running instance for the code that has no context at hand, and the
 * uncaught-exception handler that was the default before the app's own.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read before the CrashHandler call, so it keeps the earlier handler rather than whatever
        // that call installs.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler.getInstance().setDefaultUnCaughtExceptionHandler();
    }

    public boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Thread.UncaughtExceptionHandler getmDefaultHandler() {
        return mDefaultHandler;
    }
}
