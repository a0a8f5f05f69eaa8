package com.xckj.stat.sdk.b;

import android.content.Context;

/**
 * Plain stand-in for the statistics SDK's page and click events (stubs/, see README): it reports nothing.
 */
public class i {

    public static void a(Context context, String eventId, String label) {
    }

    public static void b(String pageName) {
    }

    public static void d() {
    }
}
