package com.dalnelia.shoppingguide.ui.index.ddq;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.widget.HackyViewPager;
import com.dalnelia.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;

/**
 * What a header host exposes to code that fills the header: the loading and error-reload layouts,
 * pager, indicator, tab bar, reload button, activity and fragment.
 */
public interface IndexDdqHeaderContainer {
    LinearLayout getLoadingLayout();

    LinearLayout getErrorReloadLayout();

    HackyViewPager getViewPager();

    RecyclerIndicatorView getIndicatorView();

    /**
     * @return 上下文
     */
    Activity getHostActivity();

    /**
     * @return 获得Fragment
     */
    BaseFragment getFragment();

    RelativeLayout getTabBarLayout();

    /**
     * @return 获得重加载按钮
     */
    Button getReloadButton();

}
