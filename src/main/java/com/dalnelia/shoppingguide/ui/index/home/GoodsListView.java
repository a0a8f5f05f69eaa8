/*
 * Declares what a goods list screen must hand to the code that drives it: the recycler and its
 * grid layout manager, the swipe-to-load container, the floating page counter and back-to-top
 * views, the loading and error-retry layouts with a retry button, a sort bar, a cut line and a tag
 * name.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dalnelia.shoppingguide.ui.widget.GoodsListOrderByView;
import com.dalnelia.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface GoodsListView {

    GridLayoutManager getLayoutManager();

    RelativeLayout getFloatBtnLayout();

    TextView getCurrentNumText();

    TextView getTotalNumText();

    Activity getActivity();

    BetterRecyclerView getRecyclerView();

    String getTagName();

    SwipeToLoadLayout getSwipeLayout();

    LinearLayout getFloatBtnNumLayout();

    LinearLayout getFloatToTopLayout();

    LinearLayout getErrorReloadLayout();

    LinearLayout getLoadingLayout();

    GoodsListOrderByView getOrderByView();

    Button getRetryButton();

    View getCutLineView();

}
