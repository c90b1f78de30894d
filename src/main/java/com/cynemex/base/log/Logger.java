/*
 * Static logging shortcuts that map several names onto four Log levels: d, debug, logDebug, log
 * and logTagged write at debug level, info at info, warn at warn, and e and error at error.
 */
package com.cynemex.base.log;

import android.util.Log;

/**
 * Writes to android.util.Log. The one-argument forms use TAG; the two-argument forms take their tag
 * from the first argument. Null text is written as "null".
 */
public class Logger {
    /**
     * Tag shared by every one-argument form, so filtering logcat on it shows all of their output
     * together.
     */
    private static final String TAG = "app";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * log and logTagged behave exactly like debug(tag, msg): debug level, not a level of their
     * own.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logTagged(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
