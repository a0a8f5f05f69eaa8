/*
 * Shows a two-column, pull-to-refresh grid of items driven by a NewsArrivalPresenterImpl through
 * the ListPageView getters. As in the category tab, initView marks the fragment prepared. lazyLoad
 * then loads once the page is prepared and visible, and on later visits passes only the last
 * visible position. Pull refresh and refreshList also reach into IndexTodayNewsFragment,
 * refreshing its top presenter or all of it. The floating counter, to-top and cut-line views are
 * that fragment's shared ones. The three boolean flags follow visibility and load state and are
 * written to the debug log in the lifecycle callbacks.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.home.presenter.NewsArrivalPresenter;
import com.dalnelia.shoppingguide.ui.index.home.presenter.NewsArrivalPresenterImpl;
import com.dalnelia.shoppingguide.util.SpaceItemDecoration;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

/**
 * The pager and AdapterView listener methods at the end have empty bodies; only refresh and the
 * ListPageView contract do work.
 */
public class IndexTodayNewsArrivalFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, OnRefreshListener, ListPageView {


    /**
     * Bound by the generated ViewBinder in onCreateView and nulled in onDestroyView.
     */
    @Bind(R.id.swipe_target)
    RecyclerView recyclerNewsArrival;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    /**
     * Created in createPresenter and used by lazyLoad and onRefresh without a null check.
     */
    private NewsArrivalPresenter presenter;
    private GridLayoutManager layoutManager;

    /**
     * isOtherBuyTimerStart and hasLoaded are set true in lazyLoad and not reset in this class.
     * isShowTop turns true in onVisible and lazyLoad, and false in onInvisible.
     */
    private boolean isOtherBuyTimerStart = false;
    private boolean isShowTop = false;
    private boolean hasLoaded = false;

    /**
     * Stores the category tag as given, without the "" that the category tab appends, so a null
     * stays null.
     */
    public static IndexTodayNewsArrivalFragment newInstance(String dtkCurrentCategory, BaseFragment baseFragment) {
        Bundle args = new Bundle();
        args.putString("tag", dtkCurrentCategory);
        IndexTodayNewsArrivalFragment fragment = new IndexTodayNewsArrivalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInvisible() {
        // Logs the flags before super.onInvisible runs and before isShowTop is cleared, so the log
        // shows their state on entry.
        LogUtil.debug("IndexTodayNewsArrivalFragment_onInvisible-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
        super.onInvisible();
        // isShowTop is cleared on every call, while the page end is reported only if
        // isVisibleToUser is still set.
        isShowTop = false;
        if (isVisibleToUser) {
            StatAgent.onPageEnd();
            // The fixed key matches the one in onVisible, so start and end pair up without any
            // category suffix.
            StatService.onPageEnd(activity.getApplicationContext(), "首页");
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view is prepared and the page is visible
        if (isVisibleToUser && isPrepared) {
            // Same position reset as the category tab. When the adapter exists, the last visible
            // position overrides it.
            presenter.updatePosition(1);
            // These flags are raised on every qualifying call, including returns to an already
            // filled list.
            isOtherBuyTimerStart = true;
            hasLoaded = true;
            isShowTop = true;
            if (recyclerNewsArrival.getAdapter() == null) {
                // First load: the presenter sets up the list, then requests data.
                presenter.initList();
                presenter.loadData();
            } else {
                presenter.updatePosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.debug("IndexTodayNewsArrivalFragment_onVisible-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
        isShowTop = true;
        // Both statistics calls use fixed names, unlike the category tab's per-category keys.
        StatAgent.onPageStart("首页列表_精选");
        StatService.onPageStart(activity.getApplicationContext(), "首页");
    }

    @Override
    protected void initView() {
        recyclerNewsArrival.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerNewsArrival.setLayoutManager(layoutManager);
        // The decoration gets TYPE_GRID_EDGE here and TYPE_GRID in the category tab.
        recyclerNewsArrival.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_GRID_EDGE, 5));

        // lazyLoad runs before the refresh listener is set, the reverse of the category tab.
        // lazyLoad does not use the listener, so the first load starts the same either way.
        isPrepared = true;
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills the @Bind fields from the root view the base class returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void createPresenter() {
        // The presenter gets this fragment as its ListPageView.
        presenter = new NewsArrivalPresenterImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("IndexTodayNewsArrivalFragment_onResume-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug("IndexTodayNewsArrivalFragment_onPause-isShowTop-isOtherBuyTimerStart-->" + isShowTop + "_" + isOtherBuyTimerStart);
    }


    @Override
    public RelativeLayout getFloatBtnLayout() {
        return IndexTodayNewsFragment.getFloatBtnLayout();
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return IndexTodayNewsFragment.getFloatBtnNumLayout();
    }


    @Override
    public TextView getTotalNumText() {
        return IndexTodayNewsFragment.getTotalNumText();
    }

    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexTodayNewsFragment.getFloatToTopLayout();
    }


    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No arguments are read here, so this tab carries no category suffix.
        rootView = inflater.inflate(R.layout.fragment_today_news_arrival, container, false);
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerNewsArrival;
    }

    @Override
    public void onRefresh() {
        // Refreshes the host's top presenter first, then reloads this list, so one pull updates
        // both.
        IndexTodayNewsFragment.refreshPresenterTop();
        presenter.loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the getters return null until the view is rebuilt.
        ButterKnife.unbind(this);
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public TextView getCurrentNumText() {
        return IndexTodayNewsFragment.getCurrentNumText();
    }

    @Override
    public View getCutLineView() {
        return IndexTodayNewsFragment.getCutLineView();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public void refreshList() {
        // Delegates to IndexTodayNewsFragment.refreshPresenterAll instead of reloading through
        // this fragment's own presenter.
        IndexTodayNewsFragment.refreshPresenterAll();
    }

    /**
     * The pager callbacks are required by the interface and do nothing.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Item clicks are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }


}
