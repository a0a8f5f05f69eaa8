/*
 * Shows one 9.9 category, named by the "tag" argument, as a two-column grid fetched six goods per
 * request, appending the next page when scrolling reaches the end. lazyLoad runs once the view is
 * prepared and the page is visible. It records this page in the static shownPage and loads page 1
 * if the list has no adapter yet. The first response creates the adapter through showList; later
 * responses either append goods or mark the end. A floating button owned by the parent tab shows
 * the browsed position against the total, and onParentVisible lets that tab refresh it for the
 * page shown.
 */
package com.dalnelia.shoppingguide.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.response.ResponseGoods;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.dalnelia.shoppingguide.ui.fragment.index.IndexNineNineFragment;
import com.dalnelia.shoppingguide.ui.index.nine.IndexNineNewFragment;
import com.dalnelia.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.dalnelia.shoppingguide.util.GoodsPageLoader;
import com.dalnelia.shoppingguide.util.SpaceItemDecoration;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dalnelia.shoppingguide.util.intent.GoodsDetailLauncher;
import com.dataoke.shoppingguide.app619990.R;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 九块九列表页：分类（tag）的9.9商品，滑到底部加载下一页
 */
public class NineNineListFragment extends BaseChildFragment {

    /**
     * Goods per request; also passed to GoodsPageLoader when the browsed position is worked out.
     */
    private static final int PAGE_SIZE = 6;

    // 当前显示的列表页
    private static NineNineListFragment shownPage;

    private BetterRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RecTodayCategoryListAdapter adapter;
    /**
     * Next page to fetch. It advances only when a response carries goods, so an empty page is
     * asked for again on the next load.
     */
    private int page = 1;
    /**
     * Total reported by the last response, kept as text for the float button; "0" until the first
     * reply arrives.
     */
    private String total = "0";

    /**
     * The tag is kept in the arguments and sent as the cat parameter on every request.
     */
    public static NineNineListFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        NineNineListFragment fragment = new NineNineListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 所在TAB重新可见：悬浮按钮显示当前列表页的位置
     */
    public static void onParentVisible() {
        // Null until some list page has become visible through lazyLoad.
        if (shownPage != null) {
            shownPage.showPosition();
        }
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nine_nine_list, container, false);
    }

    @Override
    protected void initView() {
        recyclerView = (BetterRecyclerView) rootView.findViewById(R.id.recycler_nine_nine_list);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_GRID, 5));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The float-button views are looked up on every call, because the layout belongs
                // to the parent tab chosen by floatBtnLayout.
                GoodsPageLoader.onScrollStateChanged(newState,
                        (LinearLayout) floatBtnLayout().findViewById(R.id.linear_float_btn_num),
                        (LinearLayout) floatBtnLayout().findViewById(R.id.linear_float_btn_to_top));
                if (GoodsPageLoader.shouldLoadMore(newState, layoutManager, adapter)) {
                    // Sets the status to loading here, but not for the first load in lazyLoad,
                    // because before the first page there is no adapter to show a status row.
                    adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_LOADING);
                    loadGoods();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refreshes the position count on every scroll step.
                showPosition();
            }
        });
        // isPrepared must be set before lazyLoad, whose guard needs both the view and visibility.
        // If the page is not yet visible, loading waits for setUserVisibleHint(true).
        isPrepared = true;
        lazyLoad();
    }

    /**
     * 显示时悬浮按钮换成本页的位置；列表（页面重建后的新列表也是）还没有商品时加载第一页
     */
    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            // Recorded so that onParentVisible updates the float button for the page the user is
            // actually looking at.
            shownPage = this;
            showPosition();
            if (recyclerView.getAdapter() == null) {
                // Clearing the adapter sends the coming response into showList, which builds and
                // attaches a fresh adapter; page restarts at 1.
                adapter = null;
                page = 1;
                loadGoods();
            }
        }
    }

    /**
     * 加载第page页
     */
    private void loadGoods() {
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("nine/goods"));
        params.put("cat", ParamsUtil.encode(getArguments().getString("tag")));
        params.put("page", ParamsUtil.encode(page + ""));
        params.put("size", ParamsUtil.encode(PAGE_SIZE + ""));
        ApiClient.create("http://mapi.shop.example/")
                .getGoodsList(ParamsUtil.buildParams(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseGoods>() {
                    @Override
                    public void call(ResponseGoods responseGoods) {
                        // Refreshed from every response, so the float button follows any change in
                        // the server's count.
                        total = responseGoods.getTotal() + "";
                        // No adapter yet means this is the first page, so showList builds one
                        // around these goods.
                        if (adapter == null) {
                            showList(responseGoods);
                        } else if (responseGoods.getData().size() > 0) {
                            adapter.addData(responseGoods.getData());
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_IDLE);
                        } else {
                            // An empty page marks the end. page is not advanced, so a later scroll
                            // to the bottom asks for the same page again.
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_NO_MORE);
                        }
                        // Example: after pages 1 and 2 return goods, page is 3; if page 3 comes
                        // back empty, page stays 3.
                        if (responseGoods.getData().size() > 0) {
                            page++;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("NineNineListFragment_loadGoods--HTTP_ERROR-->" + throwable);
                        // Before the first page arrives there is no adapter and no status row, so
                        // a failed first load is only logged.
                        if (adapter != null) {
                            adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_FAILED);
                        }
                    }
                });
    }

    private void showList(ResponseGoods responseGoods) {
        // The adapter takes the first page's list directly; later pages are added to it through
        // addData.
        adapter = new RecTodayCategoryListAdapter(getActivity(), responseGoods.getData());
        adapter.setOnItemClickListener(new RecTodayCategoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailLauncher.start(getActivity(), adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 悬浮按钮显示浏览到第几件
     */
    private void showPosition() {
        RelativeLayout floatBtn = floatBtnLayout();
        // GoodsPageLoader receives the index of the last visible grid item, the total text, the
        // page size, this list, and the label and back-to-top views it works with.
        GoodsPageLoader.showCurrentPosition(layoutManager.findLastVisibleItemPosition(), total, PAGE_SIZE, floatBtn,
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_current),
                (TextView) floatBtn.findViewById(R.id.tv_float_btn_num_total),
                (LinearLayout) floatBtn.findViewById(R.id.linear_float_btn_to_top), recyclerView);
    }

    // 所在TAB的悬浮按钮
    private RelativeLayout floatBtnLayout() {
        // The float button belongs to the tab that hosts this page: IndexNineNineFragment when
        // that is the parent, and IndexNineNewFragment for any other parent. Both are read through
        // static getters.
        return getParentFragment() instanceof IndexNineNineFragment
                ? IndexNineNineFragment.getFloatBtnLayout() : IndexNineNewFragment.getFloatBtnLayout();
    }
}
