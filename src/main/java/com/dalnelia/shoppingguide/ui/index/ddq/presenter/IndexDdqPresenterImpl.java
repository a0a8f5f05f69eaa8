/*
 * Loads the rush-buy rounds on each loadData call and builds the header from them: a ViewPager
 * with one list fragment per round, an indicator bound to it, and a starting page set to the last
 * round with status 1, or the first round if none has it. The loading layout is shown while the
 * request runs on the IO scheduler and is hidden on the main thread whatever the outcome. Missing
 * data, an empty list and a request failure all lead to the error layout, whose reload button
 * calls loadData again.
 */
package com.dalnelia.shoppingguide.ui.index.ddq.presenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dalnelia.shoppingguide.model.RushBuyRoundBean;
import com.dalnelia.shoppingguide.model.response.ResponseRushBuyRound;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.index.ddq.IndexDdqHeaderContainer;
import com.dalnelia.shoppingguide.ui.index.ddq.IndexDdqNewListFragment;
import com.dalnelia.shoppingguide.util.common.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 咚咚抢：加载场次，填充场次指示器和每场一页的ViewPager，打开时停在正在抢购的场次
 */
public class IndexDdqPresenterImpl implements IndexDdqPresenter {

    /**
     * The header view supplies the UI parts and, through getHostActivity, the context for request
     * parameters.
     */
    private IndexDdqHeaderContainer view;

    public IndexDdqPresenterImpl(IndexDdqHeaderContainer view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        view.getLoadingLayout().setVisibility(View.VISIBLE);
        // Hides any earlier error so a retry starts from the loading state.
        view.getErrorReloadLayout().setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // "r" names the API route; it is encoded before buildParams adds the common parameters.
        params.put("r", ParamsUtil.encode("ddq/rounds"));
        ApiClient.create("http://mapi.shop.example/")
                .getRushBuyRounds(ParamsUtil.buildParams(params, view.getHostActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseRushBuyRound>() {
                    @Override
                    public void call(ResponseRushBuyRound response) {
                        view.getLoadingLayout().setVisibility(View.GONE);
                        // Null data and an empty list are both treated as failure, so the pager
                        // never gets an adapter with zero pages.
                        if (response.getData() != null && response.getData().size() > 0) {
                            showRounds(response.getData());
                        } else {
                            showError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("IndexDdqPresenterImpl_loadData--error-->" + throwable);
                        view.getLoadingLayout().setVisibility(View.GONE);
                        showError();
                    }
                });
    }

    private void showRounds(final List<RushBuyRoundBean> rounds) {
        // Starts at the first round when none has status 1; with several status-1 rounds the loop
        // keeps the last, e.g. statuses [2, 1, 1, 0] give index 2.
        int current = 0;
        for (int i = 0; i < rounds.size(); i++) {
            if (rounds.get(i).getStatus() == 1) {
                current = i;
            }
        }
        // Each successful load sets a new adapter, and its pages are child fragments of the host
        // fragment.
        view.getViewPager().setAdapter(new FragmentPagerAdapter(view.getFragment().getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IndexDdqNewListFragment.newInstance(rounds.get(position));
            }

            @Override
            public int getCount() {
                return rounds.size();
            }
        });
        view.getIndicatorView().setViewPager(view.getViewPager(), rounds);
        // Jumps without animation so the pager opens directly on the current round instead of
        // scrolling past the earlier ones.
        view.getViewPager().setCurrentItem(current, false);
    }

    private void showError() {
        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
        // setOnClickListener replaces the previous listener, so repeated failures leave a single
        // reload handler.
        view.getReloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }
}
