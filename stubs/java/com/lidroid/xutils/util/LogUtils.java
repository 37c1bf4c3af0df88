/*
 * Replacement for xUtils 2's LogUtils, written from this app's calls.
 */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs to android.util.Log under one fixed tag.
 */
public class LogUtils {
    private static final String TAG = "xUtils";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
