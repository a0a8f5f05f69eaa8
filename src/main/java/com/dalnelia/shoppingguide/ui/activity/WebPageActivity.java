/*
 * Opens a URL in an XWebView below a title bar. start packs the URL and title into the intent, and
 * onCreate reads them back by the same keys.
 */
package com.dalnelia.shoppingguide.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dalnelia.shoppingguide.ui.widget.XWebView;
import com.dataoke.shoppingguide.app619990.R;

/**
 * 网页：顶部显示标题，在XWebView中打开链接
 */
public class WebPageActivity extends AppCompatActivity {

    /**
     * Extra keys shared by start and onCreate; any caller that builds its own intent must use
     * these same keys.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ((TextView) findViewById(R.id.tv_web_page_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((XWebView) findViewById(R.id.web_web_page)).loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
