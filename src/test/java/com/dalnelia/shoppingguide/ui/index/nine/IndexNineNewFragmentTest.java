/*
 * Tests the nine tab: openNineTab() starts IndexActivity, taps 九块九 and returns the tab fragment.
 * The categories from the stub server build three views that must stay in step, one entry each: a
 * navigation list, a tab layout and a view pager. The tests tap the navigation list and the tabs
 * to move the pager. They pull the swipe layout to reload with fresh child pages, then pull with
 * the server broken to show the error layout and reload.
 */
package com.dalnelia.shoppingguide.ui.index.nine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The nine tab against the stub server: its categories (精选 all, 居家, 美食, 数码) make navigation, tabs and pages.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexNineNewFragmentTest extends AppTestBase {

    /**
     * Public and static, so it can be called without an instance of this test class.
     */
    public static IndexNineNewFragment openNineTab() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        clickTab(activity, "九块九");
        return fragmentOf(activity, IndexNineNewFragment.class);
    }

    @Test
    public void loadsCategoriesAndTapsSelectPages() throws Exception {
        IndexNineNewFragment nine = openNineTab();
        printScreen(nine.getView(), "nine");
        // Four categories give four navigation items, four pages and four tab texts.
        assertEquals(4, nine.getNavigationRecycler().getAdapter().getItemCount());
        assertEquals(4, nine.getViewPager().getAdapter().getCount());
        assertEquals(Arrays.asList("精选", "居家", "美食", "数码"), visibleTexts(nine.getTabLayout()));
        assertTrue(visibleTexts(nine.getViewPager()).contains("数据线 5号"));

        // Navigation child 2 moves the pager to page 2. Child 1 of the tab layout's inner strip
        // then moves it to 1 and becomes selected.
        nine.getNavigationRecycler().getChildAt(2).performClick();
        settle();
        assertEquals(2, nine.getViewPager().getCurrentItem());
        ((ViewGroup) nine.getTabLayout().getChildAt(0)).getChildAt(1).performClick();
        settle();
        assertEquals(1, nine.getViewPager().getCurrentItem());
        assertTrue(((ViewGroup) nine.getTabLayout().getChildAt(0)).getChildAt(1).isSelected());
    }

    @Test
    public void pullRefreshesAndFailedLoadReloads() throws Exception {
        IndexNineNewFragment nine = openNineTab();
        // The child fragments are copied because the manager's list changes on refresh. After the
        // pull, none of the current pages may be in that copy.
        List<Fragment> before = new ArrayList<>(nine.getChildFragmentManager().getFragments());
        pull(nine.getSwipeLayout());
        //刷新后显示的是新的子页面
        assertFalse(nine.getChildFragmentManager().getFragments().isEmpty());
        for (Fragment page : nine.getChildFragmentManager().getFragments()) {
            assertFalse(before.contains(page));
        }
        assertTrue(visibleTexts(nine.getViewPager()).contains("数据线 5号"));

        breakServer();
        // A pull with the server broken shows the error layout; the reload restores four pages.
        pull(nine.getSwipeLayout());
        assertEquals(View.VISIBLE, nine.getErrorReloadLayout().getVisibility());

        startServer();
        nine.getErrorReloadButton().performClick();
        settle();
        assertEquals(View.GONE, nine.getErrorReloadLayout().getVisibility());
        assertEquals(4, nine.getViewPager().getAdapter().getCount());
    }

    /**
     * Sends a down at y 100, moves to 200 and 500, and an up at 500, all at x 100 and 100 ms
     * apart, a 400-pixel downward drag. It then settles so the reload finishes before the caller
     * asserts.
     */
    private static void pull(View view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_MOVE, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100, 500, 0));
        settle();
    }
}
