/*
 * Static helpers that a goods list's scroll callbacks can call. One fills in the floating position
 * counter and wires its back-to-top tap. One swaps the counter and back-to-top views by scroll
 * state. The third decides when the next page should load. They share no state; each caller passes
 * in the views, list and adapter it owns.
 */
package com.dalnelia.shoppingguide.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;

/**
 * 商品列表的悬浮按钮：浏览到第几件/共几件，以及回到顶部。滑动时显示计数，停下时显示回到顶部；停在最后一行时加载下一页
 */
public class GoodsPageLoader {

    /**
     * 更新浏览进度；position 达到 threshold 后才显示悬浮按钮。悬浮按钮不在当前页面上时（为null）不处理
     */
    public static void showCurrentPosition(int position, String total, int threshold, final RelativeLayout floatLayout,
                                           TextView currentText, TextView totalText, LinearLayout toTopLayout,
                                           final RecyclerView recyclerView) {
        if (floatLayout == null) {
            return;
        }
        floatLayout.setVisibility(position >= threshold ? View.VISIBLE : View.GONE);
        // The position is zero-based, so the first row shows as 1; total is shown as passed in.
        currentText.setText(String.valueOf(position + 1));
        totalText.setText(total);
        // The click listener is replaced on every call, so the tap acts on the latest recyclerView
        // and floatLayout.
        toTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                floatLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 滑动中显示计数，停下后显示回到顶部
     */
    public static void onScrollStateChanged(int newState, LinearLayout numLayout, LinearLayout toTopLayout) {
        if (numLayout == null) {
            return;
        }
        boolean idle = newState == RecyclerView.SCROLL_STATE_IDLE;
        numLayout.setVisibility(idle ? View.GONE : View.VISIBLE);
        toTopLayout.setVisibility(idle ? View.VISIBLE : View.GONE);
    }

    /**
     * 停在最后一项（加载状态行）且不在加载中、未到末尾时加载下一页；失败后再滑到底重试
     */
    public static boolean shouldLoadMore(int newState, LinearLayoutManager layoutManager,
                                         RecTodayCategoryListAdapter adapter) {
        // True only when scrolling has stopped with the last item visible, for example 7 items and
        // last visible position 6. Any status other than loading or no-more passes, so after a
        // failed load the next stop at the bottom asks again.
        return newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null
                && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()
                && adapter.getLoadStatus() != RecTodayCategoryListAdapter.STATUS_LOADING
                && adapter.getLoadStatus() != RecTodayCategoryListAdapter.STATUS_NO_MORE;
    }
}
