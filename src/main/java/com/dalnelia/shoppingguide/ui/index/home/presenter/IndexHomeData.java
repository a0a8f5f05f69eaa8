/*
 * Loads and shows the home screen data: the category list, the pager of category pages with
 * matching tabs, the default hot search word, the floating ad, a drop-down list of page titles,
 * and the way into search. loadClassify reads the stored categories first, and only when the
 * server list serializes differently does it replace them and rebuild the pages. loadPageData
 * keeps the featured page at index 0 and recreates every category page after it, with the tabs in
 * the same order. The static lists are replaced rather than mutated by these loads. Requests run
 * on the IO scheduler and deliver on the main thread; failures of the hot-word and ad requests are
 * only logged.
 */
package com.dalnelia.shoppingguide.ui.index.home.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.dao.TodayClassifyDaoImpl;
import com.dalnelia.shoppingguide.dao.interfaces.TodayClassifyDao;
import com.dalnelia.shoppingguide.model.FloatAdBean;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.model.db.Today_Classify;
import com.dalnelia.shoppingguide.model.response.ResponseData;
import com.dalnelia.shoppingguide.model.response.ResponseSearchWord;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.ui.activity.GoodsSearchProActivity;
import com.dalnelia.shoppingguide.ui.index.home.IndexTodayCategoryFragment;
import com.dalnelia.shoppingguide.ui.index.home.IndexTodayNewsArrivalFragment;
import com.dalnelia.shoppingguide.ui.index.home.IndexTodayNewsFragment;
import com.dalnelia.shoppingguide.ui.index.home.TodayNewsView;
import com.dalnelia.shoppingguide.ui.widget.tablayout.TabEntity;
import com.dalnelia.shoppingguide.util.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页主页面：分类列表与分类页面、标题热词、悬浮广告、下拉分类、搜索
 */
public class IndexHomeData {

    private static final String API_URL = "http://mapi.shop.example/";

    /**
     * 首页分类（页面顺序：精选之后依次为各分类）与热词，其它页面也会读取
     */
    public static List<Today_Classify> todayClassifyList = new ArrayList<>();
    /**
     * Replaced by each successful hot-word load; until then defaultHotWord finds nothing and
     * toSearch uses its fallback.
     */
    public static List<Goods_Search_Hot_New> hotSearchList = new ArrayList<>();

    private final TodayNewsView view;
    private final Activity activity;
    private final TodayClassifyDao classifyDao;

    /**
     * getItem returns these instances, so page 0 is the same featured fragment across rebuilds.
     */
    private final List<Fragment> pages = new ArrayList<>();
    /**
     * Parallel to pages, so index i titles page i; setDeployGridData also reads it.
     */
    private final List<TabEntity> tabs = new ArrayList<>();
    /**
     * Created on the first loadPageData and reused afterwards.
     */
    private PagerAdapter pagerAdapter;

    public IndexHomeData(TodayNewsView view) {
        this.view = view;
        this.activity = view.getActivity();
        classifyDao = new TodayClassifyDaoImpl(activity);
    }

    /**
     * 分类：先用库里保存的，再向服务端请求；有变化时保存并重建页面，之后跳到推送的分类
     */
    public void loadClassify() {
        // Categories are read from storage ordered by "id", giving the comparison below a baseline
        // before the response arrives.
        todayClassifyList = classifyDao.query(null, "id");
        view.getErrorReloadLayout().setVisibility(View.GONE);
        ApiClient.create(API_URL)
                .getTodayClassify(params("home/classify"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseData<List<Today_Classify>>>() {
                    @Override
                    public void call(ResponseData<List<Today_Classify>> response) {
                        // Any difference in the serialized fields counts, including order; e.g.
                        // the same categories returned in a different order trigger a rebuild.
                        List<Today_Classify> list = response.getData();
                        // 与当前分类（cid、名称、顺序）不同时才更新
                        if (!new Gson().toJson(list).equals(new Gson().toJson(todayClassifyList))) {
                            // Storage is replaced first, then the static list, then the pages;
                            // when the lists match, this method does not rebuild any pages.
                            classifyDao.replaceAll(list);
                            todayClassifyList = list;
                            loadPageData();
                        }
                        // Runs on every successful response, changed or not, and after any
                        // rebuild, so the pushed category's page already exists.
                        IndexTodayNewsFragment.showPushedClassify();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.error("IndexHomeData_loadClassify-->" + throwable);
                        //展示错误页面，点击重新加载
                        view.getErrorReloadLayout().setVisibility(View.VISIBLE);
                        // The listener is replaced on each failure; a retry runs the whole method
                        // again, starting with the stored categories.
                        view.getErrorReloadLayout().findViewById(R.id.btn_error_reload).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadClassify();
                            }
                        });
                    }
                });
    }

    /**
     * 页面：精选在前，其后每个分类一页（分类cid即页面的tag），TAB同序
     */
    public void loadPageData() {
        // The featured page is created only once per instance and survives every rebuild.
        if (pages.isEmpty()) {
            pages.add(IndexTodayNewsArrivalFragment.newInstance(activity.getString(R.string.home_today_featured), view.getFragment()));
        }
        // Removes every category page but keeps the featured one; e.g. 6 pages shrink to 1 and,
        // with 4 categories, grow back to 5. Tabs are rebuilt from scratch, featured title first,
        // so both lists keep the same length.
        pages.subList(1, pages.size()).clear();
        tabs.clear();
        tabs.add(tabEntity(activity.getString(R.string.home_today_featured)));
        for (Today_Classify classify : todayClassifyList) {
            pages.add(IndexTodayCategoryFragment.newInstance(classify.getName(), classify.getCid()));
            tabs.add(tabEntity(classify.getName()));
        }
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentStatePagerAdapter(view.getFragment().getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }

                // Returning POSITION_NONE for every other fragment makes notifyDataSetChanged
                // destroy the old category pages and fetch the new ones through getItem.
                @Override
                public int getItemPosition(Object object) {
                    // 精选页保留，分类页重建
                    return object == pages.get(0) ? POSITION_UNCHANGED : POSITION_NONE;
                }
            };
            view.getViewPager().setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        // Tabs are rebound after every rebuild so their titles follow the new pages.
        view.getTabLayout().setViewPager(view.getViewPager(), tabs);
    }

    private static TabEntity tabEntity(String title) {
        TabEntity entity = new TabEntity();
        entity.setTitle(title);
        return entity;
    }

    /**
     * 标题热词：默认热词（assign为1）显示在搜索栏
     */
    public void loadTitleData() {
        ApiClient.create(API_URL)
                .getSearchWords(params("search/hot"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseSearchWord>() {
                    @Override
                    public void call(ResponseSearchWord response) {
                        hotSearchList = response.getData();
                        // Only a hot word with assign 1 fills the search bar; without one, the bar
                        // text stays as it was.
                        Goods_Search_Hot_New hotWord = defaultHotWord();
                        if (hotWord != null) {
                            view.getHotSearchDescText().setText(hotWord.getDescribe());
                        }
                    }
                }, logError("loadTitleData"));
    }

    private static Goods_Search_Hot_New defaultHotWord() {
        // When several words have assign 1, the first one wins.
        for (Goods_Search_Hot_New hotWord : hotSearchList) {
            if (hotWord.getAssign() == 1) {
                return hotWord;
            }
        }
        return null;
    }

    /**
     * 悬浮广告：有图片时显示，关闭按钮隐藏它
     */
    public void loadFloatAd() {
        // The close listener is set before the request, so the close button works whatever the
        // response.
        view.getFloatCloseLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getDragFloatView().setVisibility(View.GONE);
            }
        });
        ApiClient.create(API_URL)
                .getFloatAd(params("home/float_ad"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseData<FloatAdBean>>() {
                    @Override
                    public void call(ResponseData<FloatAdBean> response) {
                        FloatAdBean floatAd = response.getData();
                        // Nothing is shown for a missing ad or an empty image URL, and the float
                        // view keeps its current visibility.
                        if (floatAd != null && !TextUtils.isEmpty(floatAd.getImage())) {
                            Glide.with(activity).load(floatAd.getImage()).into(view.getFloatContentImage());
                            view.getDragFloatView().setVisibility(View.VISIBLE);
                        }
                    }
                }, logError("loadFloatAd"));
    }

    /**
     * 下拉分类：按页面顺序列出各页标题
     */
    public void setDeployGridData() {
        // Built from tabs, so it is empty until loadPageData has run; otherwise it matches the
        // page order, featured first.
        List<String> titles = new ArrayList<>();
        for (TabEntity tab : tabs) {
            titles.add(tab.getTitle());
        }
        view.getDeployGridView().setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
    }

    /**
     * 搜索页，带上默认热词；没有时用"搜索"
     */
    public void toSearch() {
        Goods_Search_Hot_New hotWord = defaultHotWord();
        // The fallback is a local word whose describe and name both read "搜索", flagged with assign
        // 1 like a server default.
        if (hotWord == null) {
            hotWord = new Goods_Search_Hot_New();
            hotWord.setDescribe("搜索");
            hotWord.setName("搜索");
            hotWord.setType(0);
            hotWord.setAssign(1);
        }
        Intent intent = new Intent(activity, GoodsSearchProActivity.class);
        intent.putExtra("intent_search_data_from", hotWord);//传递热词数据
        activity.startActivity(intent);
    }

    /**
     * Shared request builder: it encodes the route under "r", then lets ParamsUtil add the common
     * parameters for this activity.
     */
    private Map<String, String> params(String r) {
        Map<String, String> params = new HashMap<>();
        params.put("r", ParamsUtil.encode(r));
        return ParamsUtil.buildParams(params, activity);
    }

    /**
     * Each caller gets its own handler, and its name goes into the log tag so failures can be told
     * apart.
     */
    private static Action1<Throwable> logError(final String name) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.error("IndexHomeData_" + name + "-->" + throwable);
            }
        };
    }
}
