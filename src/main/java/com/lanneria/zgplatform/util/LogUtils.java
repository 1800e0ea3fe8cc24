/*
 * Writes error and info messages to Android's log, all under the single tag zgplatform.
 */
package com.lanneria.zgplatform.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "zgplatform";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
