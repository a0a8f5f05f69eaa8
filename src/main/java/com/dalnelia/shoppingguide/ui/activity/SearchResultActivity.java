/*
 * Shows the search results for a keyword in a two-column grid, fetching 20 goods per request from
 * the goods-list API. onCreate builds the grid and an empty adapter, then loadPage fetches page 1.
 * The scroll listener calls loadPage again whenever GoodsPageLoader reports the end is reached.
 * page and cacId carry the paging position between requests and advance only on a successful
 * response. Tapping an item opens its detail page through GoodsDetailLauncher.
 */
package com.dalnelia.shoppingguide.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.GoodsNormalBean;
import com.dalnelia.shoppingguide.model.response.ResponseGoods;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.util.GoodsPageLoader;
import com.dalnelia.shoppingguide.util.SpaceItemDecoration;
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
 * 搜索结果页：按标题搜到的商品，两列分页，滑到底加载下一页，点击打开商品详情
 */
public class SearchResultActivity extends AppCompatActivity {

    public static final String EXTRA_KEYWORD = "search_keyword";

    private RecTodayCategoryListAdapter adapter;
    private String keyword;
    /**
     * Next page to request. It starts at 1 and rises by one after each successful response.
     */
    private int page = 1;
    /**
     * Sent empty on the first request, then replaced by the cursor returned with each response.
     */
    private String cacId = "";//下一页的游标

    /**
     * The keyword travels as the EXTRA_KEYWORD string extra, which onCreate reads back and shows
     * in the header.
     */
    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, SearchResultActivity.class).putExtra(EXTRA_KEYWORD, keyword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        keyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        ((TextView) findViewById(R.id.tv_search_result_keyword)).setText(keyword);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_search_result);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(this, SpaceItemDecoration.TYPE_GRID_EDGE, 8));
        adapter = new RecTodayCategoryListAdapter(this, new ArrayList<GoodsNormalBean>());
        adapter.setOnItemClickListener(new RecTodayCategoryListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailLauncher.start(SearchResultActivity.this, adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when the scroll state changes, not on every scroll offset.
                if (GoodsPageLoader.shouldLoadMore(newState, layoutManager, adapter)) {
                    loadPage();
                }
            }
        });
        // Fetches the first page at once, since the adapter starts with an empty list.
        loadPage();
    }

    private void loadPage() {
        // Sets the status row to loading before the request goes out.
        adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_LOADING);
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("search/goods"));
        params.put("kw", ParamsUtil.encode(keyword));
        // page and cacId are read when the request is built, so each request asks for the page
        // after the last successful one.
        params.put("page", ParamsUtil.encode(page + ""));
        params.put("size", ParamsUtil.encode("20"));
        params.put("cac_id", ParamsUtil.encode(cacId));
        // The request runs on an IO thread and the result arrives on the main thread, where the
        // adapter is touched.
        ApiClient.create("http://mapi.shop.example/")
                .getGoodsList(ParamsUtil.buildParams(params, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseGoods>() {
                    @Override
                    public void call(ResponseGoods response) {
                        // 第一页替换（列表停在顶部），之后追加
                        if (page == 1) {
                            adapter.setData(null, response.getData());
                        } else {
                            adapter.addData(response.getData());
                        }
                        // Advanced only here, so a failed request leaves page and cacId unchanged
                        // and the next attempt asks for the same page again.
                        page++;
                        // Stores the cursor for the next request. In the end check below,
                        // getItemCount also counts the status row: 40 goods give 41, and 41 - 1 =
                        // 40 >= a total of 40 means no more, while a total of 45 leaves the list
                        // idle.
                        cacId = response.getCac_id();
                        // 已显示的商品（除去状态行）达到总数即没有更多
                        adapter.setLoadStatus(adapter.getItemCount() - 1 >= response.getTotal()
                                ? RecTodayCategoryListAdapter.STATUS_NO_MORE : RecTodayCategoryListAdapter.STATUS_IDLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure only logs and marks the status row as failed; the loaded goods
                        // and the paging position stay as they were.
                        LogUtil.error("SearchResultActivity-loadPage-error-->" + throwable.toString());
                        adapter.setLoadStatus(RecTodayCategoryListAdapter.STATUS_FAILED);
                    }
                });
    }
}
