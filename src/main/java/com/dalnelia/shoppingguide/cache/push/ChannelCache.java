/*
 * Stores and reads one push category id string in a private SharedPreferences file. Reads return
 * "-1" until a value is set, and writes use apply(), which writes to disk asynchronously.
 */
package com.dalnelia.shoppingguide.cache.push;

import android.content.Context;

/**
 * 推送的分类cid，存于SharedPreferences；没有时为"-1"
 */
public class ChannelCache {

    private static final String PREFS_NAME = "cache_push_channel";
    private static final String KEY_CID = "push_cid";

    public static String getPushCid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CID, "-1");
    }

    public static void setPushCid(Context context, String cid) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CID, cid).apply();
    }
}
