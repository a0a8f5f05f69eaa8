/*
 * Runs the home "today" page: a view pager of category pages under a custom tab strip, a title bar
 * with logo and hot-search text, a drop-down grid for jumping to a page, floating counter and
 * back-to-top buttons, a draggable floating ad and a transparent effects web view. inflateView
 * stores the pager, pop-up and float-button views in static fields, ButterKnife fills the @Bind
 * fields in onCreateView, and initView wires listeners and asks the IndexHomeData presenter to
 * load category, title, page and float-ad data. initView needs presenter, the static views and the
 * bound fields already set. The static getters and refresh methods let other classes reach these
 * views and the presenter without a fragment reference.
 */
package com.dalnelia.shoppingguide.ui.index.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.cache.push.ChannelCache;
import com.dalnelia.shoppingguide.model.db.Today_Classify;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.IndexActivity;
import com.dalnelia.shoppingguide.ui.index.home.presenter.IndexHomeData;
import com.dalnelia.shoppingguide.ui.widget.DragFloatView;
import com.dalnelia.shoppingguide.ui.widget.HackyViewPager;
import com.dalnelia.shoppingguide.ui.widget.MyGridView;
import com.dalnelia.shoppingguide.ui.widget.XWebView;
import com.dalnelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.b.i;

import java.util.List;

public class IndexTodayNewsFragment extends BaseFragment implements View.OnClickListener, TodayNewsView {
    @Bind(R.id.image_title_today_logo)
    ImageView imageTitleTodayLogo;//标题LOGO
    @Bind(R.id.linear_title_search_rec)
    LinearLayout linearTitleTodayRec;//布局-热词搜索-推荐商品
    @Bind(R.id.linear_index_title_logo)
    LinearLayout linearIndexTitleLogo;//标题LOGO区域
    @Bind(R.id.tv_title_today_hot_search_desc)
    TextView tvTitleTodayHotSearchDesc;//标题-热搜词
    @Bind(R.id.linear_today_deploy)
    LinearLayout linearTodayDeploy;
    @Bind(R.id.linear_tab)
    LinearLayout linearTab;
    @Bind(R.id.tab)
    FrameLayout tab;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.drag_float_view_index_ad)
    DragFloatView dragFloatViewBase;
    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;
    @Bind(R.id.image_float_index_ad)
    ImageView imageFloatContent;
    @Bind(R.id.view_cut_line_indicator)
    View viewCutLineIndicator;
    @Bind(R.id.web_wg_index_effects)
    XWebView web_wg_index_effects;
    @Bind(R.id.relative_web_effects_bac)
    RelativeLayout relative_web_effects_bac;


    /**
     * Called with false from onInvisible and with true from onVisible, but only when
     * visibilityListener is non-null.
     */
    public interface VisibilityListener {//可见性-接口
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * Static so showPushedClassify, selectPage and other classes can switch pages; it holds the
     * pager of whichever instance ran inflateView last.
     */
    public static HackyViewPager viewPager;
    private CustomTabLayout tabLayout;

    /**
     * Static so the static refresh methods can reach it; those methods need createPresenter to
     * have run first.
     */
    private static IndexHomeData presenter;

    private IndexTodayNewsFragment.VisibilityListener visibilityListener;

    /**
     * True only while a push-triggered page jump is being applied; onDestroyView resets it to
     * false.
     */
    public static boolean isTodayPushShowing = false;

    private static TextView chooseTypeText;
    private static ImageView deployImage;
    private static MyGridView deployGridView;
    private static LinearLayout todayPopLayout;
    private static View popCloseView;

    private static TextView currentNumText;
    private static TextView totalNumText;
    private static LinearLayout floatBtnNumLayout;
    private static LinearLayout floatToTopLayout;
    private static RelativeLayout floatBtnLayout;
    private static View cutLineView;

    private static Animation deployRotateAnim;
    private static Animation popAnim;
    private static Animation popDismissAnim;

    private static LinearLayout todayNewLayout;

    /**
     * Written by toggleDeployPop and reset in initView; the deploy-row click reads it to choose
     * between opening and closing the pop-up.
     */
    private static int popState;//0-未显示 1-显示


    public static View getCutLineView() {
        return cutLineView;
    }

    public static RelativeLayout getFloatBtnLayout() {
        return floatBtnLayout;
    }

    public static LinearLayout getFloatBtnNumLayout() {
        return floatBtnNumLayout;
    }

    public static TextView getCurrentNumText() {
        return currentNumText;
    }

    public static TextView getTotalNumText() {
        return totalNumText;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }

    /**
     * Reloads only the title data, leaving the categories and pages as they are.
     */
    public static void refreshPresenterTop() {
        presenter.loadTitleData();

    }

    /**
     * Reloads the categories, the title data and the page data through the shared presenter.
     */
    public static void refreshPresenterAll() {
        presenter.loadClassify();

        presenter.loadTitleData();

        presenter.loadTitleData();
        presenter.loadPageData();
    }


    /**
     * Jumps the pager to the category named in a push, but only when the activity was opened from
     * a push and the pop-up layout exists. The chosen page is the list index plus one, so a
     * category found at index 2 selects page 3; an empty list or no match selects page 0. If
     * several entries match, the last one wins because the loop does not stop.
     */
    public static void showPushedClassify() {
        // The result is kept in the static flag so other code can see that a push jump is in
        // progress.
        isTodayPushShowing = todayPopLayout != null && IndexActivity.isFromPush;

        if (isTodayPushShowing) {
            toggleDeployPop(false);

            List<Today_Classify> todayClassifyList = IndexHomeData.todayClassifyList;

            LogUtil.log("push-todayClassifyList-->" + todayClassifyList.size());

            int currentPage = 0;
            if (todayClassifyList != null && todayClassifyList.size() > 0) {
                // The push id is stored as a string, so each cid is turned into a string by
                // concatenation before comparing.
                String cId = ChannelCache.getPushCid(activity.getApplicationContext());
                for (int i = 0; i < todayClassifyList.size(); i++) {
                    if ((todayClassifyList.get(i).getCid() + "").equals(cId)) {
                        currentPage = i + 1;
                    }
                }
            }

            LogUtil.log("push-currentPage-->" + currentPage);

            // Clearing the flag before switching pages means the same push is applied only once.
            IndexActivity.isFromPush = false;
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    /**
     * Grid positions are used directly as pager indexes, and the pop-up is closed before the
     * smooth scroll starts.
     */
    private void selectPage(int currentPage) {
        toggleDeployPop(false);
        viewPager.setCurrentItem(currentPage, true);
    }

    /**
     * For BACK, returns true after closing a visible pop-up and false when none is shown, leaving
     * the back press to the caller. handled starts true, so any other key code is reported as
     * handled without doing anything.
     */
    public static boolean onKeyBack(int keyCode, KeyEvent event) {
        boolean handled = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (todayPopLayout.isShown()) {
                toggleDeployPop(false);
            } else {
                handled = false;
            }
        }
        return handled;
    }


    /**
     * Asks the presenter to refill the grid each time before the pop-up opens. A tap then switches
     * the page and hides the floating buttons.
     */
    private void setupGridItemClick() {
        presenter.setDeployGridData();
        deployGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPage(position);
                floatBtnLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Closes the pop-up first, then lets the presenter open search.
     */
    private void onSearchClick() {
        //统计-点击搜索/热搜
        i.a(activity, "linear_click_index_to_search", "index_to_search");
        toggleDeployPop(false);
        presenter.toSearch();
    }

    /**
     * Stores the caller's tag under the "tag" argument key; the fragment is created with no other
     * arguments.
     */
    public static IndexTodayNewsFragment newInstance(String fromWhereTag) {
        Bundle args = new Bundle();
        args.putString("tag", fromWhereTag);
        IndexTodayNewsFragment fragment = new IndexTodayNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true opens the pop-up: it rotates the arrow 0 to 180, shows the layout, animates the grid
     * in, shows the choose-type text, sets popState to 1 and hides the floating buttons. false
     * closes it only if it is shown: it rotates the arrow 180 to 360 and animates the grid out,
     * and the layout is hidden when that animation ends. deployRotateAnim must already be loaded
     * before its reset call; the deploy-row click loads it before the first toggle.
     */
    private static void toggleDeployPop(boolean isUpToDown) {
        if (isUpToDown) {//显示
            deployRotateAnim.reset();
            deployRotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
            deployImage.startAnimation(deployRotateAnim);

            todayPopLayout.setVisibility(View.VISIBLE);
            popAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            deployGridView.startAnimation(popAnim);
            chooseTypeText.setVisibility(View.VISIBLE);

            popState = 1;

            floatBtnLayout.setVisibility(View.GONE);
        } else {//隐藏
            // If the pop-up is already hidden, nothing runs, so popState and the animations stay
            // as they are.
            if (todayPopLayout.isShown()) {

                deployRotateAnim.reset();
                deployRotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_180_360);
                deployImage.startAnimation(deployRotateAnim);

                popAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                deployGridView.startAnimation(popAnim);

                popDismissAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_layout_dismiss);

                // The choose-type text is hidden as soon as the dismiss animation starts, and the
                // layout is only set to GONE at its end, so the grid stays visible while it slides
                // out.
                popAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        chooseTypeText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // popCloseView is made clickable again once the pop-up has fully gone.
                        popCloseView.setClickable(true);
                        todayPopLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                popState = 0;
            }
        }
    }

    /**
     * Tells the listener the page is hidden; the i.d call and the end log only run once the base
     * fragment reports isPrepared.
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();

        if (null != visibilityListener) {
            visibilityListener.onVisibilityChanged(false);
        }

        if (isPrepared) {
            i.d();
            LogUtil.log("IndexTodayNewsFragment_onInvisible--END-->tab_today");
        }
    }


    /**
     * Adds the custom tab strip into the bound tab frame and applies a 13 text size to both tab
     * states, then starts all data loads. It then attaches the click listeners for search, the
     * pop-up and the deploy row, and sets up the effects web view.
     */
    @Override
    protected void initView() {
        // The layout is inflated with tab as the parent for layout params but not attached, so
        // addView is the only attach.
        tab.addView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_indicator_custom_tab_new, tab, false));
        tabLayout = (CustomTabLayout) tab.findViewById(R.id.custom_smart_text_tab);
        tabLayout.setTabTextSize(13.0F, 13.0F);

        presenter.loadClassify();
        presenter.loadTitleData();

        presenter.loadPageData();
        presenter.loadFloatAd();

        linearTitleTodayRec.setOnClickListener(this);

        // Starting at 0 means the first deploy-row tap opens the pop-up.
        popState = 0;

        popCloseView.setOnClickListener(new View.OnClickListener() {//点击关闭下拉框
            @Override
            public void onClick(View v) {
                toggleDeployPop(false);
            }
        });

        // A tap on the pop-up's own background closes it, as does a tap on popCloseView.
        todayPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDeployPop(false);
            }
        });

        linearTodayDeploy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation is loaded before the branch, so toggleDeployPop always finds a
                // non-null deployRotateAnim to reset.
                deployRotateAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rorate_deploy_0_180);
                deployImage.setAnimation(deployRotateAnim);

                // When the pop-up is closed (0), the grid is refilled and then opened; when it is
                // open (1), it is closed and the pager loses focus.
                if (popState == 0) {
                    setupGridItemClick();

                    toggleDeployPop(true);
                } else {
                    if (popState == 1) {
                        toggleDeployPop(false);
                        viewPager.setFocusable(false);
                    }
                }
            }
        });

        // A transparent background lets whatever lies behind show through the web view.
        web_wg_index_effects.setBackgroundColor(Color.TRANSPARENT);//设置背景色
        // The chrome client is given this fragment when the effects web view is set up.
        web_wg_index_effects.setWebChromeClient(new TodayWebChromeClient(this));

    }


    /**
     * Each call replaces the static presenter, so the static refresh methods act on the presenter
     * of the most recently created fragment.
     */
    @Override
    public void createPresenter() {
        presenter = new IndexHomeData(this);
    }


    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        LogUtil.log("IndexTodayNewsFragment_onCreateView---->");

        return view;
    }

    @Override
    public LinearLayout getTitleLogoLayout() {
        return linearIndexTitleLogo;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public CustomTabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public DragFloatView getDragFloatView() {
        return dragFloatViewBase;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("IndexTodayNewsFragment_onResume---->");

    }

    /**
     * Reports the page name through i.b, built from the simple class name plus a fixed suffix,
     * then tells the listener the page is visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();

        i.b(getClass().getSimpleName() + "_首页");
        LogUtil.log("IndexTodayNewsFragment_onVisible--START-->tab_today");

        if (null != visibilityListener) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    public TextView getHotSearchDescText() {
        return tvTitleTodayHotSearchDesc;
    }

    /**
     * Sets the base fragment's rootView and looks up the non-annotated views into static fields,
     * which the static getters and toggleDeployPop use.
     */
    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_today, container, false);
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);

        todayPopLayout = (LinearLayout) rootView.findViewById(R.id.layout_today_pop);
        deployImage = (ImageView) rootView.findViewById(R.id.img_today_deploy);
        deployGridView = (MyGridView) rootView.findViewById(R.id.grid_today_deploy_pop);
        chooseTypeText = (TextView) rootView.findViewById(R.id.tv_today_chose_type);
        popCloseView = rootView.findViewById(R.id.view_pop_close);

        currentNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatBtnNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        todayNewLayout = (LinearLayout) rootView.findViewById(R.id.linear_title_today_new);
        cutLineView = rootView.findViewById(R.id.view_cut_line);

    }

    @Override
    public ImageView getTitleTodayLogo() {
        return imageTitleTodayLogo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        ChannelCache.setPushCid(activity.getApplicationContext(), "-1");
        isTodayPushShowing = false;
        LogUtil.log("IndexTodayNewsFragment_onDestroyView---->");

    }

    /**
     * Returns this fragment so the presenter can work with it as a BaseFragment.
     */
    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public MyGridView getDeployGridView() {
        return deployGridView;
    }

    @Override
    public LinearLayout getFloatCloseLayout() {
        return linearFloatClose;
    }

    @Override
    public ImageView getFloatContentImage() {
        return imageFloatContent;
    }

    @Override
    public View getCutLineIndicator() {
        return viewCutLineIndicator;
    }

    /**
     * Only the search row is registered with this listener, in initView.
     */
    @Override
    public void onClick(View v) {
        // The search row is matched by its layout id, and any other view falls through to default
        // without action.
        switch (v.getId()) {
            case R.id.linear_title_search_rec:
                onSearchClick();
                break;
            default:
                break;
        }
    }
}
