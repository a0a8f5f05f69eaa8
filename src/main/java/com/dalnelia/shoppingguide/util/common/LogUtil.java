/*
 * Thin wrappers that write a message to Android's log under one fixed tag, one method per level:
 * info, verbose, debug, warn and error. This lets all of the app's output be filtered by that
 * single tag.
 */
package com.dalnelia.shoppingguide.util.common;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "ShoppingGuide";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
