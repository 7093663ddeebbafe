/*
 * Routes messages to android.util.Log at debug, info and error levels behind one static switch,
 * replacing empty messages with "".
 */
package com.lanrezo.ppmonitor.utils;

import android.util.Log;

public class Logger {
    /**
     * Starts false; while false every method returns without logging.
     */
    private static boolean enabled;

    public static void debug(String tag, String msg) {
        if (enabled) {
            if (StringUtils.isEmpty(msg)) {
                msg = "";
            }
            Log.d(tag, msg);
        }

    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (StringUtils.isEmpty(msg)) {
                msg = "";
            }
            Log.i(tag, msg);
        }

    }

    public static void error(String tag, String msg) {
        if (enabled) {
            if (StringUtils.isEmpty(msg)) {
                msg = "";
            }
            Log.e(tag, msg);
        }

    }

    /**
     * Passing the throwable makes Log.e append its stack trace to the message.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (enabled) {
            if (StringUtils.isEmpty(msg)) {
                msg = "";
            }
            Log.e(tag, msg, tr);
        }

    }
}
