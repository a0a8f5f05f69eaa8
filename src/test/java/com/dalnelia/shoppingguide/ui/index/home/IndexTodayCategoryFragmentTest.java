package com.dalnelia.shoppingguide.ui.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.dao.GoodsListDaoImpl;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import stubs.server.StubServer;

/**
 * A classify page of the home tab (cid 1: 25 goods in the stub data), hosted alone until the home tab's pager lands.
 */
public class IndexTodayCategoryFragmentTest extends AppTestBase {

    private FragmentActivity host;
    private IndexTodayCategoryFragment page;

    private void open() {
        if (host == null) {
            host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        }
        page = IndexTodayCategoryFragment.newInstance("c", 1);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        settle();
    }

    private RecTodayCategoryListAdapter adapter() {
        return (RecTodayCategoryListAdapter) page.getRecyclerView().getAdapter();
    }

    @Test
    public void loadsGoodsAndTapOpensDetail() throws Exception {
        open();
        printScreen(page.getView(), "today-category");
        assertEquals(21, adapter().getItemCount());
        assertTrue(visibleTexts(page.getView()).contains("保温杯 3号"));
        assertEquals(View.GONE, page.getFourthLayout().getVisibility());

        page.getRecyclerView().getChildAt(0).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("保温杯 3号", "¥15.4", "券 8 元", "已售 393")));
    }

    @Test
    public void chosenOrderIsSavedAndReloads() {
        open();
        page.getOrderByView().getChildAt(2).performClick();
        settle();
        assertEquals("price", new GoodsListDaoImpl(host).query("goods_list='cid_1'", "id").get(0).getListOrderBy());
        assertEquals("收纳盒 39号", adapter().getItem(0).getTitle());
        assertTrue(page.getOrderByView().getChildAt(2).isSelected());

        // 页面重新创建时排序回到默认（saveDefaultOrderBy）
        open();
        assertEquals("保温杯 3号", adapter().getItem(0).getTitle());
        assertTrue(page.getOrderByView().getChildAt(0).isSelected());
    }

    @Test
    public void scrollingLoadsPagesUntilNoMoreAndRefreshReloads() {
        open();
        scrollToBottom(page.getRecyclerView());
        assertEquals(26, adapter().getItemCount());
        assertEquals("收纳盒 63号", adapter().getItem(20).getTitle());
        scrollToBottom(page.getRecyclerView());
        assertEquals(26, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_NO_MORE, adapter().getLoadStatus());

        page.onRefresh();
        settle();
        assertEquals(21, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_IDLE, adapter().getLoadStatus());
    }

    @Test
    public void failuresShowErrorThenRetryOrKeepTheList() throws Exception {
        breakServer();
        open();
        assertEquals(View.VISIBLE, page.getThirdLayout().getVisibility());
        assertNull(page.getRecyclerView().getAdapter());

        server = new StubServer();
        server.start(0);
        System.setProperty(ApiClient.API_URL_PROPERTY, server.getBaseUrl());
        page.getRetryButton().performClick();
        settle();
        assertEquals(View.GONE, page.getThirdLayout().getVisibility());
        assertEquals(21, adapter().getItemCount());

        breakServer();
        scrollToBottom(page.getRecyclerView());
        assertEquals(21, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_FAILED, adapter().getLoadStatus());
    }
}
