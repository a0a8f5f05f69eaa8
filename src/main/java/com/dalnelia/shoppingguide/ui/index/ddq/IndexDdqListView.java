/*
 * Declares what a view showing one RushBuyRoundBean's goods list exposes to code that fills it:
 * the round, the recycler view and its layout manager, the swipe-to-load layout, the loading,
 * error and empty layouts, the reload button, and the coordinator and app bar layouts.
 */
package com.dalnelia.shoppingguide.ui.index.ddq;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dalnelia.shoppingguide.model.RushBuyRoundBean;
import com.dalnelia.shoppingguide.ui.widget.recycler.BetterRecyclerView;

public interface IndexDdqListView {

    /**
     * IndexDdqNewListFragment returns null here until its initView has created the manager.
     */
    LinearLayoutManager getLayoutManager();

    RelativeLayout getEmptyBaseView();

    LinearLayout getErrorHeaderView();

    LinearLayout getLoadingHeaderView();

    RushBuyRoundBean getRushBuyRound();

    /**
     * @return 上下文
     */
    Activity getHostActivity();

    BetterRecyclerView getRecyclerView();

    SwipeToLoadLayout getSwipeToLoadLayout();

    RelativeLayout getEmptyErrorView();

    LinearLayout getErrorReloadLayout();

    LinearLayout getLoadingLayout();

    Button getReloadButton();

    CoordinatorLayout getCoordinatorLayout();

    AppBarLayout getAppBarLayout();
}
