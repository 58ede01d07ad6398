/*
 * Logs warnings under one shared tag with the caller's tag as a prefix, and logs throwables with
 * their stack trace.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The library's log.
 */
public final class VOpenLog {

    private static final String TAG = "VOpenLog";

    private VOpenLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void print(Throwable e) {
        Log.w(TAG, String.valueOf(e.getMessage()), e);
    }
}
