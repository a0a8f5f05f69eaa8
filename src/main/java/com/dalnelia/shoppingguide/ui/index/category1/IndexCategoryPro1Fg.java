/*
 * Shows a two-level shopping category page: a search entry labelled with a hot search word, a
 * vertical list of top-level category tabs, and a vertical pager with one page of items per
 * category. inflateView binds the views, stores the activity, marks the fragment prepared and
 * calls lazyLoad. lazyLoad fills in the search word and, if the pager has no adapter yet, calls
 * loadCategoryData. That method installs an empty pager adapter and requests the category data off
 * the main thread. It then turns the response into tab titles and page item lists, or shows an
 * error layer whose button repeats the load. Tab and page selection keep each other in step, and
 * onDestroyView cancels the request and unbinds the views.
 */
package com.dalnelia.shoppingguide.ui.index.category1;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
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

import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.dalnelia.shoppingguide.ui.activity.GoodsSearchProActivity;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.category.bean.CategoryLevel2;
import com.dalnelia.shoppingguide.ui.index.category.bean.ResponseCategoryPro;
import com.dalnelia.shoppingguide.ui.index.category.util.DimenUtil;
import com.dalnelia.shoppingguide.ui.index.category.util.TextCheckUtil;
import com.dalnelia.shoppingguide.ui.index.category1.adapter.CategoryLevel2FgAdapter;
import com.dalnelia.shoppingguide.ui.index.category1.adapter.CategoryLevel1Adapter;
import com.dalnelia.shoppingguide.ui.index.category1.bean.CategoryLevel1;
import com.dalnelia.shoppingguide.ui.index.category1.bean.CategoryLevel2Base;
import com.dalnelia.shoppingguide.ui.index.category1.widget.VerticalViewPager;
import com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout.VerticalTabLayout;
import com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout.CheckableTabView;
import com.dalnelia.shoppingguide.ui.index.home.presenter.IndexHomeData;
import com.dalnelia.shoppingguide.net.ParamsUtil;
import com.dalnelia.shoppingguide.net.ApiClient;
import com.dalnelia.shoppingguide.util.common.DensityUtil;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.agent.StatAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexCategoryPro1Fg extends BaseFragment implements View.OnClickListener, com.aspsine.swipetoloadlayout.OnRefreshListener {
    @Bind(R.id.relative_search_keyword_bac)
    RelativeLayout relativeSearchKeywordBac;//搜索推荐层
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;//有数据时显示层
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;//错误提示图标
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;//错误提示文字
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;//重新加载
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;//错误显示层
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;
    /**
     * setupTabs and setLevel2Data act on what inflateView and loadCategoryData stored.
     */
    CategoryLevel2FgAdapter categoryAdapter;//二级分类适配器
    /**
     * Found by findViewById in inflateView rather than bound. bindTabAndPagerListeners and
     * loadCategoryData both dereference these fields, so they need inflateView to have run first.
     */
    VerticalViewPager verticalViewPager;
    VerticalTabLayout verticalTabLayout;
    /**
     * Chosen by bindHotSearchWord from the shared hot word list. The search click replaces it with
     * a default word when it has no name.
     */
    Goods_Search_Hot_New hotSearchWord;//热门推荐的搜索词
    /**
     * Assigned in inflateView from getActivity(), and null until then.
     */
    FragmentActivity activity;
    private Subscription categorySubscription;//分类数据请求，视图销毁时取消

    /**
     * 新建一个Fragment实例
     */
    public static IndexCategoryPro1Fg newInstance() {
        // The arguments bundle is empty, and nothing in this class reads it.
        Bundle args = new Bundle();
        IndexCategoryPro1Fg fragment = new IndexCategoryPro1Fg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Both statistics services are started with the same page name, and onInvisible ends both.
        StatService.onPageStart(getActivity().getApplicationContext(), "超级分类");
        StatAgent.onPageStart(getClass().getSimpleName() + "超级分类");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Ends the page statistics only while showing, to pair with the onPageStart calls in
        // onVisible.
        if (isVisibleToUser) {
            // getActivity() returns null once the fragment is detached, so these calls are wrapped
            // and any exception is only logged.
            try {
                StatService.onPageEnd(getActivity().getApplicationContext(), "超级分类");
                StatAgent.onPageEnd();
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    protected void initView() {
        //搜索推荐层
        relativeSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodsSearchProActivity.class);
                Bundle bundle = new Bundle();
                // A hot word with a non-empty name is sent as it is. Otherwise a default word
                // named 搜索 with type 0 and assign 1 is built and kept in hotSearchWord, so later
                // clicks reuse it until bindHotSearchWord replaces it.
                if (hotSearchWord != null && hotSearchWord.getName() != null && !hotSearchWord.getName().equals("")) {
                    bundle.putSerializable("intent_search_data_from", hotSearchWord);//传递热词数据
                } else {
                    hotSearchWord = new Goods_Search_Hot_New();
                    hotSearchWord.setDescribe("搜索");
                    hotSearchWord.setName("搜索");
                    hotSearchWord.setType(0);
                    hotSearchWord.setAssign(1);
                    bundle.putSerializable("intent_search_data_from", hotSearchWord);//传递热词数据
                }
                // The word travels as a Serializable extra under the key intent_search_data_from.
                intent.putExtras(bundle);
                LogUtil.debug("IndexTodayFgPresenter_intentSearchPage-intent--getDescribe->" + hotSearchWord.getDescribe());
                LogUtil.debug("IndexTodayFgPresenter_intentSearchPage-intent--getName->" + hotSearchWord.getName());
                activity.startActivity(intent);
            }
        });

        // Needs verticalTabLayout and verticalViewPager to be assigned already, since both are
        // dereferenced at once.
        bindTabAndPagerListeners();
    }

    /**
     * A refresh always starts a new request and replaces the pager adapter with an empty one until
     * the response arrives.
     */
    @Override
    public void onRefresh() {
        /**
         * 重新下载分类数据
         */
        loadCategoryData();
    }

    /**
     * 绑定上一级分类TAB和二级页面ViewPager的监听
     */
    private void bindTabAndPagerListeners() {
        // Tab i and page i describe the same category, because loadCategoryData adds one tab title
        // and one page for each response element in the same loop. That is why both listeners can
        // pass positions across unchanged.
        verticalTabLayout.addTabSelectedListener(new VerticalTabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(CheckableTabView tab, int position) {
                verticalViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(CheckableTabView tab, int position) {

            }
        });

        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab list in step when the user scrolls the pager instead of tapping a
                // tab.
                verticalTabLayout.setTabSelected(position);// 选中切换条目
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // isPrepared is set in inflateView, so nothing loads before the views exist.
        if (isVisibleToUser && isPrepared) {//可见且视图已准备好时才加载
            //绑定首页热词
            bindHotSearchWord();

            // loadCategoryData sets an adapter at once, before any response arrives, so the
            // adapter check below lets only the first visible pass start a request. After a failed
            // load, the error layer's button or onRefresh starts the next one. Exceptions here are
            // logged, not thrown.
            try {
                //判断是否有数据,无则下载数据
                if (verticalViewPager.getAdapter() == null) {
                    loadCategoryData();
                }
            } catch (Exception e) {
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }

        }
    }

    /**
     * 载入热词
     */
    private void bindHotSearchWord() {
        // tvSearch is null after onDestroyView unbinds, and then the hot word is left as it was.
        if (tvSearch != null) {
            //绑定首页热词
            List<Goods_Search_Hot_New> hotSearchList = IndexHomeData.hotSearchList;
            LogUtil.debug("IndexCategoryPro1Fg-hotSearchList-->" + hotSearchList.size());
            // Starts from a new word, so when no entry has assign 1, this new object stays in
            // hotSearchWord.
            hotSearchWord = new Goods_Search_Hot_New();
            //获取设置为默认搜索的热词
            for (Goods_Search_Hot_New hotSearch : hotSearchList) {
                // The loop does not stop at a match, so the last entry with assign 1 wins: for
                // assigns [0, 1, 1] the third entry is used.
                if (hotSearch.getAssign() == 1) {
                    hotSearchWord = hotSearch;
                }
            }

            String hotSearchKeyword = hotSearchWord.getName();
            // TextUtils.isEmpty treats null and an empty name alike, so either case shows the 搜索
            // label.
            if (!TextUtils.isEmpty(hotSearchKeyword)) {
                tvSearch.setText(hotSearchKeyword);//Assign==1表示默认显示的热词
            } else {
                tvSearch.setText("搜索");
            }


        }
    }

    /***
     * 获取超级分类
     */
    private void loadCategoryData() {
        // The loading layer is shown and the content hidden with INVISIBLE, which keeps its layout
        // space, until the response arrives.
        linearLoading.setVisibility(View.VISIBLE);
        linearCategoryBase.setVisibility(View.INVISIBLE);
        List<CategoryLevel2Base> categoryLevel2Bases = new ArrayList<>();
        // A fresh empty adapter replaces any earlier one. The pager therefore shows no pages
        // during the request, and lazyLoad sees an adapter and does not request again.
        categoryAdapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), categoryLevel2Bases);
        verticalViewPager.setAdapter(categoryAdapter);
        // The 80dp gap between pages is converted to pixels for the screen density and painted
        // white.
        int pageMargin = DensityUtil.dip2px(activity.getApplicationContext(), 80.0);
        verticalViewPager.setPageMargin(pageMargin);
        verticalViewPager.setPageMarginDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_white)));

        //隐藏错误显示层
        linearErrorReload.setVisibility(View.GONE);
        //请求数据
        Map<String, String> params = new HashMap<>();
        // Both values go through ParamsUtil.encode before ParamsUtil.buildParams assembles the request.
        params.put("r", ParamsUtil.encode("home/agg-class"));//api
        params.put("type", ParamsUtil.encode("0"));//分类
        // The request runs on the io scheduler and both callbacks run on the main thread, since
        // both touch views. The Subscription is kept so onDestroyView can cancel it.
        categorySubscription = ApiClient.create("http://mapi.shop.example/")
                .getCategoryPro(ParamsUtil.buildParams(params, getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 hands over an Object, so the result is cast to the
                        // response type.
                        ResponseCategoryPro result = (ResponseCategoryPro) o;
                        if (result != null) {
                            LogUtil.debug("IndexCategoryProFragment--call---->" + result.getStatus());
                            // Each element i of levels yields one tab and one page, both added
                            // unconditionally. Tab and page counts therefore stay equal even when
                            // a name or banner is empty, and the tab keeps the cid and name even
                            // when that name is empty.
                            List<ResponseCategoryPro.DataBean> levels = result.getData();
                            //一级分类标题
                            List<CategoryLevel1> level1List = new ArrayList<>();
                            //二级分类数据
                            List<CategoryLevel2Base> categoryLevel2 = new ArrayList<>();

                            //遍历数据寻找
                            for (int i = 0; i < levels.size(); i++) {
                                ResponseCategoryPro.DataBean level = levels.get(i);
                                //一级分类添加名称
                                CategoryLevel1 categoryLevel1 = new CategoryLevel1();
                                categoryLevel1.setC_id(level.getCid());//每一个二级页面都含有条目标签，id相同
                                categoryLevel1.setTitle(level.getName());//一级Tab的标签
                                level1List.add(categoryLevel1);

                                //二级分类添加
                                String categoryName = level.getName();
                                CategoryLevel2Base categoryLevel2Base = new CategoryLevel2Base();
                                List<CategoryLevel2> pageItems = new ArrayList<>();
                                //名称为空时不添加标题条目
                                if (TextCheckUtil.isEmpty(categoryName)) {
                                } else {
                                    // The title item (type 4) is added only for a non-empty name.
                                    // The page's own id and name are set only in this case too.
                                    categoryLevel2Base.setC_id(level.getCid());
                                    categoryLevel2Base.setC_name(categoryName);
                                    CategoryLevel2 level2Title = new CategoryLevel2();
                                    level2Title.setParentPosition(i);
                                    level2Title.setC_id(level.getCid());//每一个二级页面都含有条目标签，id相同
                                    level2Title.setItem_type(4);//为标题栏条目类型
                                    level2Title.setTitle(level.getName());
                                    level2Title.setJump_type(level.getJump_type());
                                    level2Title.setJump_value(level.getJump_value());
                                    pageItems.add(level2Title);
                                }


                                //Banner添加
                                String bannerPic = level.getBanner();
                                if (TextCheckUtil.isEmpty(bannerPic)) {

                                } else {
                                    // A banner item (type 2) follows the title only when a banner
                                    // picture is given, and it reuses the level's jump data.
                                    CategoryLevel2 bannerItem = new CategoryLevel2();
                                    bannerItem.setParentPosition(i);
                                    bannerItem.setC_id(level.getCid());//每一个二级页面都含有条目标签，id相同
                                    bannerItem.setItem_type(2);
                                    bannerItem.setTitle(level.getName());
                                    bannerItem.setPic(bannerPic);
                                    bannerItem.setJump_type(level.getJump_type());
                                    bannerItem.setJump_value(level.getJump_value());
                                    pageItems.add(bannerItem);
                                }

                                List<CategoryLevel2> subClassItems = new ArrayList<>();
                                // Every sub-class becomes a type 1 item carrying its own name,
                                // icon and jump data, but the parent's cid and position i.
                                List<ResponseCategoryPro.DataBean.SubClassBean> subClasses = level.getSub_class();
                                //二级分类遍历
                                for (int j = 0; j < subClasses.size(); j++) {
                                    ResponseCategoryPro.DataBean.SubClassBean item = subClasses.get(j);

                                    CategoryLevel2 subClassItem = new CategoryLevel2();
                                    subClassItem.setParentPosition(i);
                                    subClassItem.setC_id(level.getCid());//每一个二级页面都含有条目标签，id相同
                                    subClassItem.setItem_type(1);//为常用分类条目类型
                                    subClassItem.setTitle(item.getName());
                                    subClassItem.setPic(item.getIcon());
                                    subClassItem.setJump_type(item.getJump_type());
                                    subClassItem.setJump_value(item.getJump_value());
                                    subClassItems.add(subClassItem);
                                }

                                // Page order is title, then banner, then sub-classes. For example,
                                // a named level with no banner and three sub-classes gives a page
                                // of four items.
                                pageItems.addAll(subClassItems);
                                categoryLevel2Base.setCategoryLevel2(pageItems);
                                categoryLevel2.add(categoryLevel2Base);

                            }
                            //应隐藏加载界面
                            linearLoading.setVisibility(View.GONE);
                            // Content is made visible before the tabs and pages are filled in.
                            linearCategoryBase.setVisibility(View.VISIBLE);
                            setupTabs(level1List);//加载一级分类
                            // Pushed into whichever adapter categoryAdapter holds when the
                            // response arrives.
                            setLevel2Data(categoryLevel2);//加载二级分类

                        } else {
                            //服务器错误
                            showErrorState();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {

                        //请求错误
                        showErrorState();

                        LogUtil.debug("IndexCategoryProFragment_call---HTTP_ERROR->异常");
                        // o is the Throwable from the request, and the error layer is shown before
                        // it is logged.
                        LogUtil.error("IndexCategoryProFragment_call---HTTP_ERROR->" + o.toString());
                        ((Throwable) o).printStackTrace();
                    }
                });

    }

    /**
     * 显示分类数据错误页
     */
    private void showErrorState() {
        // These views are null after unbind, and then nothing is changed.
        if (linearErrorReload != null) {
            // linearCategoryBase stays INVISIBLE from the start of the load, so only the error
            // layer shows.
            linearLoading.setVisibility(View.GONE);
            linearErrorReload.setVisibility(View.VISIBLE);
            //重新加载事件
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A reload hides the error layer again and replaces the adapter, just as the
                    // first load does.
                    loadCategoryData();
                }
            });

        }
    }

    /**
     * Each tab is 45dp high, and the tab titles come from the list built in the response handler.
     */
    public void setupTabs(List<CategoryLevel1> bean) {
        //设置一级分类条目高度
        verticalTabLayout.setTabHeight(DimenUtil.dpToPx(45.0F));
        CategoryLevel1Adapter categoryLevel1Adapter = new CategoryLevel1Adapter(activity, bean);
        verticalTabLayout.setTabAdapter(categoryLevel1Adapter);
    }

    /**
     * Returns false only for KEYCODE_BACK and true for every other key. The event is not
     * consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;

        }
        return true;
    }

    public void setLevel2Data(List<CategoryLevel2Base> data) {
        // Before the first load categoryAdapter is null, and then the data is dropped.
        if (categoryAdapter != null) {
            categoryAdapter.setData(data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running is cancelled; the next view loads again. Unbinding sets the
        // bound fields to null.
        if (categorySubscription != null) {
            categorySubscription.unsubscribe();
        }
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        // The search layer's navigation is done by the listener set in initView, and this case
        // takes no action.
        switch (view.getId()) {
            case R.id.relative_search_keyword_bac:
                break;
        }
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the views, activity and isPrepared must be set before lazyLoad, which reads them.
        rootView = inflater.inflate(R.layout.fragment_index_category_pro1, container, false);
        ButterKnife.bind(this, rootView);//lazyLoad below already uses the bound views
        // The tab layout and pager are not covered by the binder, so they are looked up here after
        // binding.
        verticalTabLayout = (VerticalTabLayout) rootView.findViewById(R.id.tab_layout_category_level1);//分类TAB
        verticalViewPager = (VerticalViewPager) rootView.findViewById(R.id.vertical_viewpager_category_level1);//分类内容
        // Used for intents, the fragment manager and resources in later callbacks.
        activity = getActivity();
        //加载完毕-数据加载flag置true
        isPrepared = true;
        //初始化加载数据
        lazyLoad();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
