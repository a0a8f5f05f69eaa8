/*
 * Adds spacing around RecyclerView items from a type constant and a dp size that the constructor
 * converts to px once. getItemOffsets gives every item a bottom gap. For single-span items under a
 * GridLayoutManager, it also splits the horizontal gap between two columns.
 */
package com.dalnelia.shoppingguide.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnelia.shoppingguide.util.common.DensityUtil;

/**
 * 列表间距：TYPE_LIST 每行下方留空；TYPE_GRID 两列之间和每行下方留空，TYPE_GRID_EDGE 左右外侧也留空。
 * 占满一行的条目（如加载状态）左右不留空
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int TYPE_GRID_EDGE = 10001;
    public static final int TYPE_GRID = 10005;
    public static final int TYPE_LIST = 10018;

    private final int type;
    private final int space;

    public SpaceItemDecoration(Context context, int type, int spaceDp) {
        this.type = type;
        this.space = DensityUtil.dip2px(context, spaceDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        if (type == TYPE_LIST || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() > 1) {
            return;
        }
        int edge = type == TYPE_GRID_EDGE ? space : 0;
        boolean left = params.getSpanIndex() == 0;
        // With space 10px, TYPE_GRID gives the span-0 item left 0 and right 5, and any other span
        // left 5 and right 0. TYPE_GRID_EDGE makes those outer sides 10. Only span index 0 is
        // treated as the left column; every other span is treated as the right one.
        outRect.left = left ? edge : space / 2;
        outRect.right = left ? space / 2 : edge;
    }
}
