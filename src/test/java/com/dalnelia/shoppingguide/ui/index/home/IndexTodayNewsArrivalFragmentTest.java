/*
 * Tests the featured page, taking its fragment from position 0 of the home pager's adapter after
 * IndexActivity starts. It checks the first load and the detail page a tapped goods opens. It also
 * checks the error layout when the server is broken before a new start, and its reload. Finally,
 * it checks that scrolling loads the last page until no more are left, and that a pull-down resets
 * the list.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;

import com.dataoke.shoppingguide.app619990.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * The featured page, page 0 of IndexActivity's home tab (25 featured goods in the stub data).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTodayNewsArrivalFragmentTest extends AppTestBase {

    private IndexTodayNewsArrivalFragment page;

    private void open() {
        Robolectric.buildActivity(IndexActivity.class).setup();
        settle();
        // Page 0 is read without moving the pager.
        page = (IndexTodayNewsArrivalFragment) ((FragmentStatePagerAdapter) IndexTodayNewsFragment.viewPager.getAdapter()).getItem(0);
    }

    private RecTodayCategoryListAdapter adapter() {
        return (RecTodayCategoryListAdapter) page.getRecyclerView().getAdapter();
    }

    /**
     * Sends a down at y 10, moves to 60 and 400, and an up at 400, all at x 100 with one
     * timestamp, a 390-pixel drag on the swipe layout. It then settles so the reload finishes
     * before the asserts.
     */
    private void pullDown() {
        long time = SystemClock.uptimeMillis();
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            page.getSwipeLayout().dispatchTouchEvent(MotionEvent.obtain(time, time, event[0], 100, event[1], 0));
        }
        settle();
    }

    @Test
    public void loadsFeaturedGoodsOrErrorTapOpensDetail() throws Exception {
        open();
        printScreen(page.getView(), "today-news-arrival");
        // 21 items after the first load of the 25 featured goods; 26 once the rest have loaded.
        assertEquals(21, adapter().getItemCount());
        assertTrue(visibleTexts(page.getView()).contains("收纳盒 7号"));

        page.getRecyclerView().getChildAt(0).performClick();
        assertTrue(visibleTexts(Robolectric.buildActivity(GoodsDetailActivity.class, shadowOf(page.getActivity())
                .getNextStartedActivity()).setup().get().getWindow().getDecorView()).containsAll(
                Arrays.asList("收纳盒 7号", "¥44.4", "券 5 元", "已售 917")));

        breakServer();
        // open() is called again with the server broken, so page now points at the new activity's
        // featured page.
        open();
        assertEquals(View.VISIBLE, page.getErrorReloadLayout().getVisibility());
        assertTrue(visibleTexts(page.getView()).contains("网络不给力，加载失败"));

        startServer();
        page.getErrorReloadLayout().findViewById(R.id.btn_error_reload).performClick();
        settle();
        assertEquals(View.GONE, page.getErrorReloadLayout().getVisibility());
        assertEquals(21, adapter().getItemCount());
    }

    @Test
    public void scrollingLoadsPagesUntilNoMoreAndPullReloads() {
        open();
        scrollToBottom(page.getRecyclerView());
        assertEquals(26, adapter().getItemCount());
        // Index 20 is the first goods of the second page.
        assertEquals("连衣裙 48号", adapter().getItem(20).getTitle());
        scrollToBottom(page.getRecyclerView());
        assertEquals(26, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_NO_MORE, adapter().getLoadStatus());

        page.getRecyclerView().scrollToPosition(0);
        settle();
        pullDown();
        // After the pull-down the list is back to 21 items with STATUS_IDLE, so the second page
        // has been dropped.
        assertEquals(21, adapter().getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_IDLE, adapter().getLoadStatus());
    }
}
