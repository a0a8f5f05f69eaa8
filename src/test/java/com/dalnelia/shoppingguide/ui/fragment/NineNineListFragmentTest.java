/*
 * Robolectric tests of the nine tab's list pages against the stub server. They open the tab and
 * take the RecyclerView of the pager's current page. They then check paging through
 * scrollToBottom, the floating counter's total and the second page's item count. A further test
 * checks that tapping the first goods opens a detail screen showing its name, price, coupon and
 * sales.
 */
package com.dalnelia.shoppingguide.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalnelia.shoppingguide.ui.index.nine.IndexNineNewFragmentTest.openNineTab;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnelia.shoppingguide.AppTestBase;
import com.dalnelia.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;
import com.dalnelia.shoppingguide.ui.index.nine.IndexNineNewFragment;
import com.dataoke.shoppingguide.app619990.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The 9.9 list pages of the nine tab: 9 goods at most 9.9 in all (精选), 2 of them in 居家; 6 a page.
 */
public class NineNineListFragmentTest extends AppTestBase {

    /**
     * The fragment's root view is cast straight to RecyclerView, so the page's layout must have
     * the list as its root.
     */
    private static RecyclerView page(IndexNineNewFragment nine) {
        BaseChildFragmentAdapter pages = (BaseChildFragmentAdapter) nine.getViewPager().getAdapter();
        return (RecyclerView) pages.getItem(nine.getViewPager().getCurrentItem()).getView();
    }

    @Test
    public void listsNineNineGoodsAndPagesToTheEnd() {
        IndexNineNewFragment nine = openNineTab();
        RecyclerView list = page(nine);
        RecTodayCategoryListAdapter adapter = (RecTodayCategoryListAdapter) list.getAdapter();
        // 7 is the 6 goods of the first page plus the load-status row; after the second load it is
        // 9 goods plus that row, giving 10.
        assertEquals(7, adapter.getItemCount());
        scrollToBottom(list);
        assertEquals(10, adapter.getItemCount());
        assertEquals("衬衫 73号", adapter.getItem(8).getTitle());
        scrollToBottom(list);
        // A further scroll at the end adds nothing and leaves the adapter in the no-more state.
        assertEquals(10, adapter.getItemCount());
        assertEquals(RecTodayCategoryListAdapter.STATUS_NO_MORE, adapter.getLoadStatus());
        assertEquals(View.VISIBLE, IndexNineNewFragment.getFloatBtnLayout().getVisibility());
        // The counter's total reads 9, the number of nine-nine goods across both pages.
        assertEquals("9", ((TextView) IndexNineNewFragment.getFloatBtnLayout()
                .findViewById(R.id.tv_float_btn_num_total)).getText().toString());

        nine.getViewPager().setCurrentItem(1);
        settle();
        // The second page holds the 2 goods of 居家 plus the status row, giving 3.
        assertEquals(3, page(nine).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensGoodsDetail() {
        IndexNineNewFragment nine = openNineTab();
        page(nine).getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, so the detail activity
        // is built from that intent by hand.
        Intent intent = shadowOf(nine.getActivity()).getNextStartedActivity();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(
                Arrays.asList("数据线 5号", "¥7.4", "券 10 元", "已售 655")));
    }
}
