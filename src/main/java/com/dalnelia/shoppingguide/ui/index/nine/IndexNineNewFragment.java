/*
 * Fragment with a top navigation RecyclerView, a tab indicator, a ViewPager, and loading and error
 * layouts; it hands the data work to NineNewPresenterImpl, which reaches these views through the
 * IndexNineView getters. inflateView finds the swipe, coordinator and app bar views, and
 * ButterKnife binds the annotated fields in onCreateView. initView adds the tab indicator, stores
 * the floating button views in static fields, wires pull-to-refresh to the app bar offset, and
 * then calls lazyLoad. lazyLoad asks the presenter to load only when the fragment is visible and
 * prepared and the ViewPager has no adapter yet.
 */
package com.dalnelia.shoppingguide.ui.index.nine;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.nine.presenter.NineNewPresenter;
import com.dalnelia.shoppingguide.ui.index.nine.presenter.NineNewPresenterImpl;
import com.dalnelia.shoppingguide.ui.widget.HackyViewPager;
import com.dalnelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.xckj.stat.sdk.b.i;

/**
 * 首页主页面【九块九】
 */
public class IndexNineNewFragment extends BaseFragment implements
        View.OnClickListener,
        OnRefreshListener,
        IndexNineView {

    /**
     * Bound fields must stay non-private so the view binder can assign them directly.
     */
    @Bind(R.id.recycler_nine_new_top_navigation)
    RecyclerView recyclerNineNewNavigation;
    @Bind(R.id.tab)
    FrameLayout indicatorBase;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;

    /**
     * These are static, so every instance shares them and they hold the views of the instance
     * initialized last. onDestroyView clears them while they are still this instance's.
     */
    private static RelativeLayout floatBtnLayout;
    private static LinearLayout floatNumLayout;
    private static LinearLayout floatToTopLayout;
    private static TextView floatNumCurrent;
    private static TextView floatNumTotal;

    private CustomTabLayout tabLayout;
    /**
     * swipeLayout, coordinatorLayout and appBarLayout are found in inflateView rather than by
     * ButterKnife.
     */
    public SwipeToLoadLayout swipeLayout;

    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    /**
     * Static, so it holds the last offset reported by any instance; 0 means the app bar is fully
     * expanded and negative values mean it is scrolled up.
     */
    public static int appBarOffset = 0;

    NineNewPresenter presenter;// 中间人

    /**
     * 创建实例并传入标签
     */
    public static IndexNineNewFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        // The tag travels in the fragment arguments so it survives recreation of the fragment.
        bundle.putString("tag", tag);
        IndexNineNewFragment fragment = new IndexNineNewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    /**
     * 获取悬浮的多少件
     */
    public static LinearLayout getFloatNumLayout() {
        return floatNumLayout;
    }

    /**
     * 获取整个悬浮按钮布局
     */
    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    /**
     * 获取悬浮的返回顶部
     */
    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    /**
     * 创建presenter
     */
    @Override
    public void createPresenter() {
        presenter = new NineNewPresenterImpl(this);
    }

    /**
     * 获取刷新控件
     */
    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return swipeLayout;
    }

    /**
     * 获取本身
     */
    @Override
    public BaseFragment getFragment() {
        return this;
    }

    /**
     * 获取加载布局
     */
    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    /**
     * 获取ViewPager
     */
    @Override
    public ViewPager getViewPager() {
        return viewpager;
    }

    /**
     * 获取指示器容器
     */
    @Override
    public FrameLayout getIndicatorBase() {
        return indicatorBase;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 返回键不处理
     */
    public static boolean shouldHandleKey(int keyCode, KeyEvent event) {
        // Returns false only for the back key and true for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

    /**
     * 加载布局
     */
    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_index_nine_new, container, false);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        View indicatorView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_indicator_tab_nine_new,
                        indicatorBase, false);
        indicatorBase.addView(indicatorView);
        // The tab layout is looked up inside indicatorBase only after the inflated indicator has
        // been added to it.
        tabLayout = (CustomTabLayout) indicatorBase.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTabTextSize(14.0F, 14.0F);

        swipeLayout.setOnRefreshListener(this);
        // Refresh starts disabled; the offset listener below turns it on.
        swipeLayout.setRefreshEnabled(false);
        // These lookups overwrite the shared static fields, so from here on the static getters
        // return this instance's views.
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        floatNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        floatNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);

        // AppBar完全展开时才允许下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;
                // For example, offset 0 enables refresh and offset -50 disables it.
                if (appBarOffset >= 0) {
                    swipeLayout.setRefreshEnabled(true);
                } else {
                    swipeLayout.setRefreshEnabled(false);
                }
            }
        });

        // isPrepared is set only after every view above is found, so lazyLoad cannot reach
        // the presenter with views still unset.
        isPrepared = true;
        lazyLoad();
    }


    /**
     * 可见且布局准备好时加载数据
     */
    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                // A ViewPager that already has an adapter counts as loaded, so becoming visible
                // again requests nothing; otherwise mode 70002 is passed.
                if (viewpager.getAdapter() == null) {
                    presenter.loadData(70002);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isVisibleToUser) {
            i.d();
        }
    }

    /**
     * 跟踪页面开始（当前页面的名称）
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        i.b(getClass().getSimpleName() + "_" + "九块九");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every @Bind field, so getters such as getLoadingLayout and
        // getErrorReloadLayout return null after this.
        ButterKnife.unbind(this);
        // 静态的悬浮按钮仍是本页面的时清除，不再持有已销毁的视图
        if (floatBtnLayout == rootView.findViewById(R.id.relative_float_btn)) {
            floatBtnLayout = null;
            floatNumLayout = null;
            floatToTopLayout = null;
            floatNumCurrent = null;
            floatNumTotal = null;
        }
    }

    /**
     * 获取tabs的导航栏
     */
    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * 获取错误布局
     */
    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    /**
     * 获取重新加载按钮
     */
    @Override
    public Button getErrorReloadButton() {
        return btnErrorReload;
    }

    /**
     * 获取顶部横向导航
     */
    @Override
    public RecyclerView getNavigationRecycler() {
        return recyclerNineNewNavigation;
    }
}
