/*
 * The contract IndexTodayNewsFragment fulfils: getters for the pager, tab strip, title logo and
 * hot-search text, deploy grid, floating ad views, error layout and cut-line indicator, plus its
 * activity and itself as a BaseFragment. The fragment passes itself to IndexHomeData in
 * createPresenter.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.widget.DragFloatView;
import com.dalnelia.shoppingguide.ui.widget.HackyViewPager;
import com.dalnelia.shoppingguide.ui.widget.MyGridView;
import com.dalnelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;

public interface TodayNewsView {
    HackyViewPager getViewPager();

    LinearLayout getTitleLogoLayout();

    CustomTabLayout getTabLayout();

    LinearLayout getErrorReloadLayout();

    DragFloatView getDragFloatView();

    TextView getHotSearchDescText();

    ImageView getTitleTodayLogo();

    Activity getActivity();

    BaseFragment getFragment();

    MyGridView getDeployGridView();

    LinearLayout getFloatCloseLayout();

    ImageView getFloatContentImage();

    View getCutLineIndicator();

}
