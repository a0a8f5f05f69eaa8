package com.xckj.stat.sdk.agent;

/**
 * Plain stand-in for the page statistics SDK (stubs/, see README): it reports nothing.
 */
public class StatAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd() {
    }
}
