/*
 * Gives NineNewPresenterImpl the widgets and host fragment of the nine-nine page, so it can show
 * loading and error states, stop the refresh, and fill the pager, tabs and navigation list.
 */
package com.dalnelia.shoppingguide.ui.index.nine;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;

/**
 * 首页【九块九】页面交给presenter的控件
 */
public interface IndexNineView {

    SwipeToLoadLayout getSwipeLayout();

    /**
     * Supplies the Activity and the child fragment manager for the category pages.
     */
    BaseFragment getFragment();

    LinearLayout getLoadingLayout();

    ViewPager getViewPager();

    FrameLayout getIndicatorBase();

    CustomTabLayout getTabLayout();

    LinearLayout getErrorReloadLayout();

    Button getErrorReloadButton();

    RecyclerView getNavigationRecycler();
}
