package com.baidu.mobstat;

import android.content.Context;

/**
 * Plain stand-in for the page statistics SDK (stubs/, see README): it reports nothing.
 */
public class StatService {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
