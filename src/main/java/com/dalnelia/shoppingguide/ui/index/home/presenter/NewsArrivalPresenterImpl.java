/*
 * Drives a two-column goods list for a ListPageView that loads in pages of 20. initList creates
 * the adapter, opens goods detail on item click, and adds a scroll listener that updates the
 * floating views and loads more near the end. loadData fetches page 1. Every request goes through
 * load, which calls the goods API on the io scheduler and applies the result on the main thread.
 * Page 1 replaces the list and later pages append. The page and total fields are shared by the
 * scroll listener, load and updatePosition. initList must run before loadData, because the
 * callbacks in load use the adapter that initList creates.
 */
package com.dalnelia.shoppingguide.ui.index.home.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.GoodsNormalBean;
import com.dalnelia.shoppingguide.model.response.ResponseGoods;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.index.home.ListPageView;
import com.dalnelia.shoppingguide.util.GoodsPageLoader;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dalnelia.shoppingguide.util.intent.GoodsDetailLauncher;
import com.dataoke.shoppingguide.app619990.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页精选：两列商品列表，分页加载，悬浮计数与回到顶部
 */
public class NewsArrivalPresenterImpl implements NewsArrivalPresenter {

    private ListPageView view;
    /**
     * Read once from the view in the constructor; used for the adapter, detail launches and
     * request parameters.
     */
    private Activity activity;
    private RecTodayCategoryListAdapter adapter;

    //下一次请求的页码，总数
    private int page = 1;
    /**
     * Kept as text and stays null until the first non-empty response; updatePosition hands it to
     * the floating counter.
     */
    private String total;

    public NewsArrivalPresenterImpl(ListPageView view) {
        this.view = view;
        this.activity = view.getActivity();
    }

    /**
     * 初始化列表：商品宫格、点击进详情、滑动计数与加载更多
     */
    @Override
    public void initList() {
        // Starts empty; only load fills it.
        adapter = new RecTodayCategoryListAdapter(activity, new ArrayList<GoodsNormalBean>());
        adapter.setOnItemClickListener(new RecTodayCategoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The clicked adapter position selects the goods passed to the detail screen.
                GoodsDetailLauncher.start(activity, adapter.getItem(position));
            }
        });
        view.getRecyclerView().setAdapter(adapter);
        view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change, before the load-more check, so the floating
                // layouts follow the scroll state.
                GoodsPageLoader.onScrollStateChanged(newState, view.getFloatBtnNumLayout(), view.getFloatToTopLayout());
                // Asks for the stored next page. After pages 1 and 2 succeed, this requests page
                // 3. A failed page leaves page unchanged, so the next scroll retries it.
                if (GoodsPageLoader.shouldLoadMore(newState, view.getLayoutManager(), adapter)) {
                    adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_LOADING);
                    load(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Called on every scroll step with the last visible adapter position.
                updatePosition(view.getLayoutManager().findLastVisibleItemPosition());
            }
        });
    }

    /**
     * 加载第一页
     */
    @Override
    public void loadData() {
        load(1);
    }

    /**
     * requestPage is final so the callbacks can tell a first-page load from a later one.
     */
    private void load(final int requestPage) {
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("home/featured"));
        params.put("page", ParamsUtil.encode(requestPage + ""));
        params.put("size", ParamsUtil.encode("20"));
        ApiClient.create("http://mapi.shop.example/")
                .getGoodsList(ParamsUtil.buildParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseGoods>() {
                    @Override
                    public void call(ResponseGoods responseGoods) {
                        //页面视图已销毁时丢弃结果
                        if (view.getSwipeLayout() == null) {
                            return;
                        }
                        view.getSwipeLayout().setRefreshing(false);
                        view.getErrorReloadLayout().setVisibility(View.GONE);
                        // An empty page marks the end of the list and leaves page and total
                        // untouched.
                        if (responseGoods.getData().size() > 0) {
                            // A total of 356, for example, is stored as "356".
                            total = responseGoods.getTotal() + "";
                            if (requestPage == 1) {
                                // Page 1 goes through setData so a refresh or reload replaces the
                                // shown goods instead of extending them.
                                adapter.setData(null, responseGoods.getData());
                            } else {
                                adapter.addData(responseGoods.getData());
                            }
                            // Derived from requestPage rather than incremented, so a successful
                            // reload of page 1 resets paging to 2.
                            page = requestPage + 1;
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_IDLE);
                        } else {
                            //没有更多
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_NO_MORE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.debug("NewsArrivalPresenterImpl_load--HTTP_ERROR-->" + throwable);
                        if (view.getSwipeLayout() == null) {
                            return;
                        }
                        view.getSwipeLayout().setRefreshing(false);
                        // Only a first-page failure while the adapter reports a single item takes
                        // the full-page error path; other failures keep the items and show a
                        // failed footer.
                        if (requestPage == 1 && adapter.getItemCount() == 1) {
                            //还没有商品时第一页失败：错误布局，重新加载刷新整个首页与本页
                            view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                            view.getErrorReloadLayout().findViewById(R.id.btn_error_reload).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The whole home page is refreshed through the view before
                                    // this list reloads from page 1.
                                    view.refreshList();
                                    load(1);
                                }
                            });
                        } else {
                            // The items already shown stay in place; only the load status changes.
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_FAILED);
                        }
                    }
                });
    }

    /**
     * 根据可见位置更新悬浮计数
     */
    @Override
    public void updatePosition(int position) {
        // Passes the last visible position minus one, the stored total and the constant 10 to
        // GoodsPageLoader, which updates the count text and the back-to-top views.
        GoodsPageLoader.showCurrentPosition(position - 1, total, 10,
                view.getFloatBtnLayout(), view.getCurrentNumText(), view.getTotalNumText(),
                view.getFloatToTopLayout(), view.getRecyclerView());
    }
}
