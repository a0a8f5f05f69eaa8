/*
 * Drives one rush-buy round's goods list. init wires the reload button and the scroll listener to
 * freshly created views. loadData requests the round's goods off the main thread, and the result
 * either fills the RecyclerView or shows the error layout. The adapter is built on the first
 * successful load and reused afterwards; total is stored from each response and used by
 * setPosition on every scroll. Results that arrive after the page's views are gone are dropped.
 */
package com.dalnelia.shoppingguide.ui.index.ddq.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.GoodsNormalBean;
import com.dalnelia.shoppingguide.model.response.ResponseGoods;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.index.ddq.IndexDdqListView;
import com.dalnelia.shoppingguide.ui.index.ddq.IndexDdqNewFragment;
import com.dalnelia.shoppingguide.util.GoodsPageLoader;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dalnelia.shoppingguide.util.intent.GoodsDetailLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 咚咚抢某一场次的商品列表：70004首次加载、70002重新加载（显示加载布局），70001下拉刷新
 */
public class ListPresenterImpl implements ListPresenter {

    private IndexDdqListView view;
    /**
     * Null until the first successful load after init; whether it is null decides if a failure
     * keeps the list or shows the error layout.
     */
    private RecTodayCategoryListAdapter adapter;
    /**
     * Kept as text because GoodsPageLoader receives it as a string; it stays "0" until a response
     * arrives.
     */
    private String total = "0";

    public ListPresenterImpl(IndexDdqListView view) {
        this.view = view;
    }

    /**
     * 列表视图新建时调用（页面视图被ViewPager回收后会重建），适配器随之重建
     */
    @Override
    public void init() {
        // Cleared so the next load builds a new adapter for the new RecyclerView, rather than
        // updating one bound to a discarded view.
        adapter = null;
        view.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 70002 shows the loading layout, like the first load.
                loadData(70002);
            }
        });
        // 首次加载失败后再次可见会再调用init，先清掉旧的监听
        view.getRecyclerView().clearOnScrollListeners();
        // onScrolled fires as the list moves, so the position display follows the last visible
        // row.
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                GoodsPageLoader.onScrollStateChanged(newState, IndexDdqNewFragment.getFloatButtonNumLayout(),
                        IndexDdqNewFragment.getFloatToTopLayout());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                setPosition(view.getLayoutManager().findLastVisibleItemPosition());
            }
        });
    }

    @Override
    public void loadData(int mode) {
        // A pull-to-refresh (70001) keeps the list on screen and relies on the refresh indicator;
        // any other code shows the loading layout.
        if (mode != 70001) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        // Hides any earlier error before the retry.
        view.getErrorReloadLayout().setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("ddq/goods"));
        // The round comes from this page's RushBuyRound, so each page requests only its own round.
        params.put("round", ParamsUtil.encode(view.getRushBuyRound().getRound()));
        ApiClient.create("http://mapi.shop.example/")
                .getGoodsList(ParamsUtil.buildParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseGoods>() {
                    @Override
                    public void call(ResponseGoods responseGoods) {
                        // 页面视图已被ViewPager回收，不再显示
                        if (view.getLoadingLayout() == null) {
                            return;
                        }
                        view.getLoadingLayout().setVisibility(View.GONE);
                        // Cleared on every result so a 70001 refresh always ends its spinner.
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        // Stored before showGoods, so the next scroll reports against the new
                        // total; e.g. a total of 356 becomes "356".
                        total = responseGoods.getTotal() + "";
                        showGoods(responseGoods.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("ListPresenterImpl_loadData--error-->" + throwable);
                        // Same guard as the success path: once the views are gone, the failure is
                        // only logged.
                        if (view.getLoadingLayout() == null) {
                            return;
                        }
                        view.getLoadingLayout().setVisibility(View.GONE);
                        view.getSwipeToLoadLayout().setRefreshing(false);
                        // 已有列表时保留列表，否则显示错误布局
                        if (adapter == null) {
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void showGoods(List<GoodsNormalBean> goodsList) {
        // The empty view appears for zero goods, but the list still receives the empty data.
        view.getEmptyBaseView().setVisibility(goodsList.size() > 0 ? View.GONE : View.VISIBLE);
        if (adapter != null) {
            // Later loads hand the new data to the existing adapter, which stays attached to the
            // RecyclerView.
            adapter.setData(null, goodsList);
            return;
        }
        adapter = new RecTodayCategoryListAdapter(view.getHostActivity(), goodsList);
        adapter.setOnItemClickListener(new RecTodayCategoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The item is looked up through the adapter at click time, so after a refresh the
                // click opens the goods now in that row.
                GoodsDetailLauncher.start(view.getHostActivity(), adapter.getItem(position));
            }
        });
        view.getRecyclerView().setAdapter(adapter);
    }

    /**
     * 更新悬浮的浏览进度（列表最后一行是加载状态行，与首页分类页相同减一）
     */
    @Override
    public void setPosition(int position) {
        // total comes from the latest response, so before any load the progress is reported
        // against "0".
        GoodsPageLoader.showCurrentPosition(position - 1, total, 10, IndexDdqNewFragment.getFloatButtonLayout(),
                IndexDdqNewFragment.getCurrentNumText(), IndexDdqNewFragment.getTotalNumText(),
                IndexDdqNewFragment.getFloatToTopLayout(), view.getRecyclerView());
    }
}
