/*
 * The contract a single list page gives its driver: the recycler with its grid layout manager, the
 * swipe container, the floating counter and back-to-top views, the cut line and the error layout.
 * refreshList is the only method here that asks the page to act rather than return a view.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public interface ListPageView {
    RelativeLayout getFloatBtnLayout();

    LinearLayout getFloatBtnNumLayout();

    TextView getTotalNumText();

    LinearLayout getFloatToTopLayout();

    Activity getActivity();

    GridLayoutManager getLayoutManager();

    RecyclerView getRecyclerView();

    void refreshList();

    SwipeToLoadLayout getSwipeLayout();

    TextView getCurrentNumText();

    View getCutLineView();

    LinearLayout getErrorReloadLayout();

}
