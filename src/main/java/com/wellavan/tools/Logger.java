/*
 * Sends error-level logs to android.util.Log, under the tag x5yx unless the caller gives a tag.
 */
package com.wellavan.tools;

import android.util.Log;

public class Logger {

    private static final String TAG = "x5yx";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
