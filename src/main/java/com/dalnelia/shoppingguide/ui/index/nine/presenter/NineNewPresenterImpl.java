/*
 * Loads the nine-nine category list and builds the page from it: one pager page, one tab and one
 * horizontal navigation item per category, all at the same index. loadData hides the error layout,
 * may show the loading layout, then requests on the io scheduler. Success and failure both clear
 * the loading and refresh indicators on the main thread. On failure the error layout appears and
 * its button retries with mode 70002. refresh reuses loadData with 70001. Each success builds
 * fresh adapters instead of updating the current ones.
 */
package com.dalnelia.shoppingguide.ui.index.nine.presenter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelia.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.dalnelia.shoppingguide.model.response.ResponseNineCategory;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.fragment.NineNineListFragment;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.dalnelia.shoppingguide.ui.index.nine.IndexNineView;
import com.dalnelia.shoppingguide.ui.widget.tablayout.TabEntity;
import com.dalnelia.shoppingguide.util.common.DensityUtil;
import com.dalnelia.shoppingguide.util.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页【九块九】：加载分类，填充顶部导航、TAB与分类页面
 */
public class NineNewPresenterImpl implements NineNewPresenter {

    private IndexNineView view;

    public NineNewPresenterImpl(IndexNineView view) {
        this.view = view;
    }

    /**
     * 加载分类：70001（下拉刷新）不显示加载布局
     */
    @Override
    public void loadData(int mode) {
        // Hidden first, so a retry started from the error button clears the old error before the
        // request.
        view.getErrorReloadLayout().setVisibility(View.GONE);
        // Any mode except 70001, including the 70002 retry, shows the full loading layout.
        if (mode != 70001) {
            view.getLoadingLayout().setVisibility(View.VISIBLE);
        }
        // Read once so both callbacks and showCategories use the same Activity.
        final Activity activity = view.getFragment().getActivity();
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode("nine/category"));
        ApiClient.create("http://mapi.shop.example/")
                .getNineCategory(ParamsUtil.buildParams(params, activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseNineCategory>() {
                    @Override
                    public void call(ResponseNineCategory response) {
                        view.getLoadingLayout().setVisibility(View.GONE);
                        // Cleared on every result, even when the load did not start from
                        // pull-to-refresh.
                        view.getSwipeLayout().setRefreshing(false);
                        showCategories(activity, response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("NineNewPresenterImpl_loadData--HTTP_ERROR-->" + throwable);
                        view.getLoadingLayout().setVisibility(View.GONE);
                        view.getSwipeLayout().setRefreshing(false);
                        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                        // The listener is set again on each failure; its retry passes 70002, so
                        // the loading layout is shown.
                        view.getErrorReloadButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(70002);
                            }
                        });
                    }
                });
    }

    @Override
    public void refresh() {
        loadData(70001);
    }

    /**
     * 每个分类一个导航项、一个TAB和一个列表页
     */
    private void showCategories(Activity activity, List<ResponseNineCategory.Category> categories) {
        // Final because the anonymous navigation adapter reads it. titles, fragments and
        // tabEntities are filled in step, so index i in all three is the same category.
        final List<String> titles = new ArrayList<>();
        List<BaseChildFragment> fragments = new ArrayList<>();
        List<TabEntity> tabEntities = new ArrayList<>();
        for (ResponseNineCategory.Category category : categories) {
            titles.add(category.getTitle());
            // Each list page is created from its category title.
            fragments.add(NineNineListFragment.newInstance(category.getTitle()));
            TabEntity entity = new TabEntity();
            entity.setTitle(category.getTitle());
            tabEntities.add(entity);
        }
        // Uses the host fragment's child fragment manager, so the category pages are owned by that
        // fragment.
        BaseChildFragmentAdapter adapter = new BaseChildFragmentAdapter(view.getFragment().getChildFragmentManager(), activity);
        adapter.setData(titles, fragments);
        view.getViewPager().setAdapter(adapter);
        // Bound after the pager has its adapter, and with tabEntities in the same order as the
        // pages.
        view.getTabLayout().setViewPager(view.getViewPager(), tabEntities);

        RecyclerView navigation = view.getNavigationRecycler();
        // A horizontal strip that is not reversed, so item 0 is at the start.
        navigation.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        navigation.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView textView = new TextView(parent.getContext());
                // Applies 12 dp, converted to pixels for the current screen, as padding on all
                // four sides of each title.
                int padding = DensityUtil.dip2px(parent.getContext(), 12);
                textView.setPadding(padding, padding, padding, padding);
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(textView) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(titles.get(position));
                // 点击导航项切换到该分类页面
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time, so the tap selects the page
                        // at that index.
                        view.getViewPager().setCurrentItem(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Follows titles, so the strip has exactly as many items as the pager has pages.
                return titles.size();
            }
        });
    }
}
