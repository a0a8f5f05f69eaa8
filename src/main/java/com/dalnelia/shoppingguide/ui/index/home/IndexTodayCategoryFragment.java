/*
 * Shows one goods category as a two-column, pull-to-refresh grid, and lets a
 * TodayCategoryPresenter drive it through the GoodsListView getters. The category number arrives
 * as a string argument and is read in inflateView. It then keys both the page statistics and
 * getTagName. initView sets up the grid and marks the fragment prepared. lazyLoad starts the first
 * load only when the page is both prepared and visible; later visits only report the scroll
 * position. The floating counter, to-top and cut-line views are not in this layout but come from
 * IndexTodayNewsFragment's static getters, the same ones the other home tab uses.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dalnelia.shoppingguide.ui.index.home.presenter.CategoryPresenter;
import com.dalnelia.shoppingguide.ui.index.home.presenter.TodayCategoryPresenter;
import com.dalnelia.shoppingguide.ui.widget.GoodsListOrderByView;
import com.dalnelia.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.dalnelia.shoppingguide.util.SpaceItemDecoration;
import com.dalnelia.shoppingguide.util.StatKeyUtil;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

/**
 * The banner click listener is implemented with an empty body, so only pull refresh and the
 * presenter contract carry behaviour.
 */
public class IndexTodayCategoryFragment extends BaseFragment implements OnRefreshListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener, GoodsListView {

    /**
     * The fields below are assigned by the generated ViewBinder in onCreateView and reset to null
     * in onDestroyView, so they are usable only between those two calls.
     */
    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.order_view_today_category)
    GoodsListOrderByView orderView;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;

    /**
     * Set in createPresenter; lazyLoad and onRefresh call it without a null check, so it must
     * exist before the page becomes visible or is pulled.
     */
    private CategoryPresenter presenter;
    /**
     * Created in initView; when the list already has an adapter, lazyLoad reads the last visible
     * position from it.
     */
    private GridLayoutManager layoutManager;
    IndexTodayNewsFragment newsFragment = new IndexTodayNewsFragment();
    /**
     * Stays "" unless inflateView finds a non-empty argument. It suffixes the page statistics
     * keys and is returned as the tag name.
     */
    private String categoryLevel = "";

    /**
     * Both values go into the arguments as strings. The int category passes through concatenation,
     * so 3 is stored as "3" and is never empty, and a null category tag is stored as the text
     * "null".
     */
    public static IndexTodayCategoryFragment newInstance(String dtkCurrentCategory, int categoryLevel) {
        Bundle args = new Bundle();
        args.putString("categoryLevel2Str", categoryLevel + "");
        args.putString("tag", dtkCurrentCategory + "");
        IndexTodayCategoryFragment fragment = new IndexTodayCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Page end is reported only while isVisibleToUser is set. The key is built the same way as
        // in onVisible so the start and end events pair up.
        if (isVisibleToUser) {
            StatAgent.onPageEnd();

            StatService.onPageEnd(activity.getApplicationContext(), StatKeyUtil.buildKey("f_index_category", categoryLevel));
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view is prepared and the page is visible
        if (isVisibleToUser && isPrepared) {
            // Each qualifying call first reports position 1. The branch then either starts the
            // first load or replaces that position with the real one.
            presenter.onPageChanged(1);
            if (recyclerGoodsList.getAdapter() == null) {
                // No adapter yet means nothing has been loaded. The default sort order is saved
                // and the order bar set up before data is requested, with 70002 where onRefresh
                // passes 70001.
                presenter.saveDefaultOrderBy();
                presenter.initOrderView();
                presenter.loadData(70002);
            } else {
                // Returning to an already filled list reloads nothing. If the grid's last visible
                // item is position 11, the presenter gets 11, or -1 when nothing is laid out.
                presenter.onPageChanged(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // StatAgent gets a readable name with the category appended, so category 3 gives a name
        // ending in _3. StatService gets the key built the same way as in onInvisible.
        StatAgent.onPageStart("首页列表_" + categoryLevel);
        StatService.onPageStart(activity.getApplicationContext(), StatKeyUtil.buildKey("f_index_category", categoryLevel));
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);
        // Two items per row; the grid decoration adds spacing of 5 between cells.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_GRID, 5));

        mSwipeToLoadLayout.setOnRefreshListener(this);

        // isPrepared is raised only after the list and refresh listener are ready. lazyLoad here
        // loads at once when the page is already visible, and otherwise does nothing.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base class supplies the root view, and binding to it fills the @Bind fields that the
        // getters below return.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void createPresenter() {
        // The presenter receives this fragment as its GoodsListView and reaches all views through
        // the getters below.
        presenter = new TodayCategoryPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getFloatBtnLayout() {
        // Comes from IndexTodayNewsFragment's shared header, not this fragment's layout. The same
        // holds for the number texts, the float button number and to-top layouts and the cut line.
        return IndexTodayNewsFragment.getFloatBtnLayout();
    }

    @Override
    public GoodsListOrderByView getOrderByView() {
        return orderView;
    }

    @Override
    public TextView getCurrentNumText() {
        return IndexTodayNewsFragment.getCurrentNumText();
    }

    @Override
    public TextView getTotalNumText() {
        return IndexTodayNewsFragment.getTotalNumText();
    }

    @Override
    public Button getRetryButton() {
        // The retry button, error layout and loading layout come from this fragment's own layout,
        // unlike the shared floating views.
        return btnErrorReload;
    }

    @Override
    public LinearLayout getFloatBtnNumLayout() {
        return IndexTodayNewsFragment.getFloatBtnNumLayout();
    }


    @Override
    public LinearLayout getFloatToTopLayout() {
        return IndexTodayNewsFragment.getFloatToTopLayout();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public View getCutLineView() {
        return IndexTodayNewsFragment.getCutLineView();
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        rootView = inflater.inflate(R.layout.fragment_toady_category, container, false);
        Bundle bundle = getArguments();
        String args = bundle.getString("categoryLevel2Str");
        if (!TextUtils.isEmpty(args)) {
            categoryLevel = args;
        }
        LogUtil.debug("IndexTodayCategoryFragment_initRootView--categoryLevel2Str-->" + categoryLevel);
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    /**
     * Banner item clicks are ignored.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    public String getTagName() {
        return categoryLevel;
    }

    @Override
    public void onRefresh() {
        // Pull refresh reloads the current category without the position reset, sort-order save
        // and order-bar setup that the first load in lazyLoad performs.
        presenter.loadData(70001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super.onDestroyView nulls the bound fields, so the getters return null
        // until the view is created again.
        ButterKnife.unbind(this);
    }

    @Override
    public SwipeToLoadLayout getSwipeLayout() {
        return mSwipeToLoadLayout;
    }


}
