/*
 * Records the running Application in a static field for getInstance and registers a CrashReporter
 * with the crash handler at startup.
 */
package com.lanrezo.ppmonitor;

import android.app.Application;

import com.lanrezo.ppmonitor.commom.crash.CrashHandler;
import com.lanrezo.ppmonitor.commom.crash.CrashReporter;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs.
        instance = this;
        CrashHandler.getInstance().register(new CrashReporter());
    }
}
