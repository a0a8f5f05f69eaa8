/*
 * WebView set up when created, with JavaScript and DOM storage enabled and a default
 * WebViewClient, so links load inside this view instead of an external browser.
 */
package com.dalnelia.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内的WebView：开启JavaScript与DOM存储，页面内的跳转留在本控件中打开
 */
public class XWebView extends WebView {

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
