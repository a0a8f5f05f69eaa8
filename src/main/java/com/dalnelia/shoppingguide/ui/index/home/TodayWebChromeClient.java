/*
 * Chrome client for the fragment's effects web view: it keeps the fragment it was given, ignores
 * progress updates and passes titles to the default handling.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TodayWebChromeClient extends WebChromeClient {

    final IndexTodayNewsFragment fragment;

    TodayWebChromeClient(IndexTodayNewsFragment fragment) {
        super();
        this.fragment = fragment;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
