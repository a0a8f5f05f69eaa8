/*
 * Tests one classify page of the home tab. open() starts IndexActivity, optionally breaks the
 * server after the home tab has loaded, then moves the home pager and takes the fragment from the
 * pager adapter. The home pager and float buttons are reached through static members of
 * IndexTodayNewsFragment, so each call reads the activity started last. The tests follow list
 * paging, the float counter and to-top button, the sort order kept in the database, the error and
 * retry paths, and a classify with no goods.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.dao.GoodsListDaoImpl;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * Page 1 of IndexActivity's home tab: classify cid 1 (25 goods in the stub data).
 */
public class IndexTodayCategoryFragmentTest extends AppTestBase {

    private IndexTodayCategoryFragment page;

    private void open(boolean broken) {
        Robolectric.buildActivity(IndexActivity.class).setup();
        settle();
        // Breaking the server only after settle() lets the activity and its classify tabs load, so
        // only the page shown next fails.
        if (broken) {
            breakServer();
        }
        showPage(1);
    }

    private void showPage(int position) {
        IndexTodayNewsFragment.viewPager.setCurrentItem(position);
        settle();
        page = (IndexTodayCategoryFragment) ((FragmentStatePagerAdapter) IndexTodayNewsFragment.viewPager.getAdapter()).getItem(position);
    }

    private RecTodayCategoryListAdapter adapter() {
        return (RecTodayCategoryListAdapter) page.getRecyclerView().getAdapter();
    }

    @Test
    public void loadsGoodsTapOpensDetailOrderReloads() throws Exception {
        open(false);
        printScreen(page.getView(), "today-category");
        // With 25 goods in this classify, the counts are 21 after the first load and 26 after the
        // last page. Both are one above the number of goods shown, so the first page holds 20
        // goods.
        assertEquals(21, adapter().getItemCount());
        assertTrue(visibleTexts(page.getView()).contains("保温杯 3号"));
        assertEquals(View.GONE, page.getLoadingLayout().getVisibility());

        // The detail page built from the started intent must show the first goods' name, price,
        // coupon and sold count.
        page.getRecyclerView().getChildAt(0).performClick();
        assertTrue(visibleTexts(Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(page.getActivity())
                .getNextStartedActivity()).setup().get().getWindow().getDecorView()).containsAll(
                Arrays.asList("保温杯 3号", "¥15.4", "券 8 元", "已售 393")));

        // Child 2 of the order-by view selects price order. The test checks it three ways: the
        // order stored for list cid_1 in the goods list table, the new first item, and the view's
        // selected state.
        page.getOrderByView().getChildAt(2).performClick();
        settle();
        assertEquals("price", new GoodsListDaoImpl(page.getActivity()).query("goods_list='cid_1'", "id").get(0).getListOrderBy());
        assertEquals("收纳盒 39号", adapter().getItem(0).getTitle());
        assertTrue(page.getOrderByView().getChildAt(2).isSelected());

        // 页面重新创建时沿用保存的排序
        open(false);
        assertEquals("收纳盒 39号", adapter().getItem(0).getTitle());
        assertTrue(page.getOrderByView().getChildAt(2).isSelected());
    }

    @Test
    public void scrollingLoadsPagesUntilNoMoreAndRefreshReloads() {
        open(false);
        // The float layout is fetched once, and the same view is used for both the to-top text and
        // the scrolling counter checks.
        View floatBtn = IndexTodayNewsFragment.getFloatBtnLayout();
        scrollToBottom(page.getRecyclerView());
        // Scrolling to the bottom loads the second page: 26 items, with the first goods of page 2
        // at index 20.
        assertEquals(26, adapter().getItemCount());
        assertEquals("收纳盒 63号", adapter().getItem(20).getTitle());
        // float: to-top at rest, count while scrolling
        assertEquals(Arrays.asList("顶部"), visibleTexts(floatBtn));
        page.getRecyclerView().smoothScrollBy(0, -1);
        // While scrolling, the float shows a position over the total of 25.
        assertEquals(Arrays.asList("21", "/", "25"), visibleTexts(floatBtn));
        scrollToBottom(page.getRecyclerView());
        assertEquals(26, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_NO_MORE, adapter().getLoadStatus());

        // To-top brings item 0 back to the top and hides the float layout. onRefresh then drops
        // the second page, leaving 21 items and STATUS_IDLE.
        IndexTodayNewsFragment.getFloatToTopLayout().performClick();
        settle();
        assertEquals(0, page.getLayoutManager().findFirstVisibleItemPosition());
        assertEquals(View.GONE, floatBtn.getVisibility());
        page.onRefresh();
        settle();
        assertEquals(21, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_IDLE, adapter().getLoadStatus());
    }

    @Test
    public void failuresShowErrorThenRetryOrKeepTheList() throws Exception {
        open(true);
        assertEquals(View.VISIBLE, page.getErrorReloadLayout().getVisibility());
        // No adapter is set while the first load has failed.
        assertNull(page.getRecyclerView().getAdapter());

        startServer();
        page.getRetryButton().performClick();
        settle();
        assertEquals(View.GONE, page.getErrorReloadLayout().getVisibility());
        assertEquals(21, adapter().getItemCount());

        breakServer();
        // A failed load-more keeps the 21 items and sets STATUS_FAILED instead of showing the
        // error layout.
        scrollToBottom(page.getRecyclerView());
        assertEquals(21, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_FAILED, adapter().getLoadStatus());

        // 刷新失败时列表不变，加载更多接着取第2页
        page.onRefresh();
        settle();
        startServer();
        // After a one-pixel scroll up, the scroll to the bottom loads page 2. The result is the
        // same as a clean load: 26 items, with 收纳盒 63号 at index 20.
        page.getRecyclerView().smoothScrollBy(0, -1);
        scrollToBottom(page.getRecyclerView());
        assertEquals(26, adapter().getItemCount());
        assertEquals("收纳盒 63号", adapter().getItem(20).getTitle());
    }

    @Test
    public void classifyWithoutGoodsHidesLoading() {
        open(false);
        showPage(4);//新品上架：没有商品
        // The loading layout must be hidden even though no adapter is ever set.
        assertEquals(View.GONE, page.getLoadingLayout().getVisibility());
        assertNull(page.getRecyclerView().getAdapter());
    }
}
