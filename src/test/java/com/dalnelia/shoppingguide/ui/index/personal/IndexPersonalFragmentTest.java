/*
 * Robolectric tests that open IndexActivity, switch to the tab labelled 我的 and check the personal
 * screen: version rows, cache size and clearing, the share chooser, update download and install,
 * the rows that start trade and web pages, and the header that grows when pulled. Each test calls
 * open() first, because it fills the activity field that text() and click() read. Version rows,
 * share text and web pages come from the test base's server, which some tests break before or
 * after opening.
 */
package com.dalnelia.shoppingguide.ui.index.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.ui.activity.WebPageActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;
import com.dataoke.shoppingguide.app619990.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.trade.TradeActivity;

public class IndexPersonalFragmentTest extends AppTestBase {

    private IndexActivity activity;

    /**
     * Builds the activity through its full setup lifecycle, stores it for the other helpers and
     * lets pending work settle before the personal tab is selected.
     */
    private IndexActivity open() throws Exception {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        clickTab(activity, "我的");
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent the activity started, or null when the click started none; the
     * update tests rely on that null. Reading the intent also takes it off the queue, so each
     * click in a loop sees only its own.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsVersionsAndCacheSizeAndBackLeaves() throws Exception {
        open();
        // The version string must appear among the texts shown inside the personal scroll view.
        List<String> texts = visibleTexts(activity.findViewById(R.id.zoom_scroll_view_personal));
        System.out.println("screen personal: " + texts);
        assertTrue(texts.contains("V1.0"));
        // The old channel has no newer version, so its remind marker is hidden; the pro channel
        // offers V1.1, so its marker shows.
        assertEquals("已是最新版本", text(R.id.tv_personal_version_name_notification_old));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_personal_version_name_remind_old).getVisibility());
        assertEquals("新版本 V1.1", text(R.id.tv_personal_version_name_notification_pro));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_personal_version_name_remind_pro).getVisibility());
        assertTrue(text(R.id.tv_personal_cache_size).endsWith("B"));

        // Back pressed on the personal tab finishes the whole activity rather than switching tabs.
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearCacheEmptiesCacheFolders() throws Exception {
        // Writes 3 * 1024 * 1024 = 3,145,728 bytes into the app cache before the screen opens, so
        // the size is first shown in MB; after clearing, the label reads 0B and the folder lists
        // no entries.
        FileOutputStream out = new FileOutputStream(new File(
                org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "big.tmp"));
        out.write(new byte[3 * 1024 * 1024]);
        out.close();
        open();
        assertTrue(text(R.id.tv_personal_cache_size).endsWith("MB"));
        click(R.id.linear_personal_clear_cache);
        assertEquals("0B", text(R.id.tv_personal_cache_size));
        assertEquals(0, activity.getCacheDir().list().length);
    }

    @Test
    public void shareOpensShareSheetWithDownloadLink() throws Exception {
        open();
        Intent chooser = click(R.id.linear_personal_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The link is built from the server's base URL, because the stub server replaces {base} in
        // its data with the address of the port it runs on.
        assertEquals("购物指南 下载地址：" + server.getBaseUrl() + "apk/shop.apk", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void checkUpdateProDownloadsAndInstalls() throws Exception {
        open();
        Intent install = click(R.id.linear_personal_update_pro);
        // The status text keeps its final 100% even after its container is hidden again.
        assertEquals("正在下载 100%", text(R.id.tv_personal_app_update_download_status));
        assertEquals(View.GONE, activity.findViewById(R.id.linear_download_status).getVisibility());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(20, new File(activity.getCacheDir(), "pro.apk").length());
    }

    @Test
    public void checkUpdateWithoutNewerVersionOrServerTellsUser() throws Exception {
        open();
        assertNull(click(R.id.linear_personal_update_old));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // From here requests fail, so the pro row starts nothing and a toast reports the network
        // error instead.
        breakServer();
        assertNull(click(R.id.linear_personal_update_pro));
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingVersionRequestLeavesRowsWithoutNews() throws Exception {
        // Breaking the server before opening makes the version request fail, so the pro row keeps
        // its own name with an empty notice and no marker.
        breakServer();
        open();
        assertEquals("V1.0", text(R.id.tv_personal_version_name_pro));
        assertEquals("", text(R.id.tv_personal_version_name_notification_pro));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_personal_version_name_remind_pro).getVisibility());
    }

    @Test
    public void tradeRowsOpenTradePages() throws Exception {
        open();
        // The rows and pages arrays are parallel: row i must start TradeActivity with pages[i] as
        // its page extra.
        int[] rows = {R.id.linear_to_mycar, R.id.linear_to_myorder, R.id.linear_to_logistics, R.id.linear_to_after_sale};
        String[] pages = {"cart", "orders", "logistics", "after_sale"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = click(rows[i]);
            assertEquals(TradeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i], intent.getStringExtra(TradeActivity.EXTRA_PAGE));
        }
    }

    @Test
    public void personalRowsOpenServerPages() throws Exception {
        open();
        int[] rows = {R.id.linear_personal_foot, R.id.linear_personal_suggestion, R.id.linear_personal_service,
                R.id.linear_personal_about_us};
        String[] pages = {"footprint", "suggestion", "service", "about"};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            intent = click(rows[i]);
            String url = server.getBaseUrl() + "page/" + pages[i] + ".html";
            assertEquals(url, intent.getStringExtra(WebPageActivity.EXTRA_URL));
            // Each page URL is also fetched directly, to check that the server really serves a 200
            // for it.
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
        // After the loop the intent is the last row's, so the page built from it must show the
        // about-us title and load the about URL in its WebView.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tv_web_page_title)).getText().toString());
        assertEquals(server.getBaseUrl() + "page/about.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_web_page)).getLastLoadedUrl());
    }

    @Test
    public void headerGrowsWhenPulledAndSpringsBack() throws Exception {
        open();
        View scroll = activity.findViewById(R.id.zoom_scroll_view_personal);
        View header = activity.findViewById(R.id.image_personal_top_logo);
        int height = header.getLayoutParams().height;
        // A pull from y=100 to y=300 is 200 px and must grow the header by 100, half the distance;
        // after release, one idle second on the main looper lets it return to its first height.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(height + 100, header.getLayoutParams().height);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(height, header.getLayoutParams().height);
    }
}
