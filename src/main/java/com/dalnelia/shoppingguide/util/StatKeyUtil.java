/*
 * Joins a page name and a suffix with an underscore, for example "home" and "cat" give "home_cat".
 */
package com.dalnelia.shoppingguide.util;

/**
 * 统计事件名：页面名加上后缀（如分类）
 */
public class StatKeyUtil {

    public static String buildKey(String page, String suffix) {
        return page + "_" + suffix;
    }
}
