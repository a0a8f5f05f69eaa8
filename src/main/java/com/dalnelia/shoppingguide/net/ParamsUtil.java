/*
 * Prepares query maps for ApiService. encode URL-encodes one value as UTF-8, treating null as
 * empty, and buildParams copies the caller's map and adds the package name as app_id.
 */
package com.dalnelia.shoppingguide.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数：逐个URL编码，再加上公共参数
 */
public class ParamsUtil {

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static Map<String, String> buildParams(Map<String, String> params, Context context) {
        // A copy, so the caller's map is left unchanged.
        Map<String, String> all = new HashMap<>(params);
        all.put("app_id", encode(context.getPackageName()));
        return all;
    }
}
