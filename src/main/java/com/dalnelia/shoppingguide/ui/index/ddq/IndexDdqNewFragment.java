/*
 * Fragment for a tabbed pager page with loading and error layouts, whose data load is delegated to
 * a presenter built with this fragment as its container. inflateView inflates the layout and
 * publishes several of its views through static fields and getters that other classes read.
 * onCreateView binds instance fields with ButterKnife, and initView records the AppBarLayout
 * offset and triggers the first load. Visibility changes report page start and end to two
 * statistics services, and onDestroyView releases both kinds of view references.
 */
package com.dalnelia.shoppingguide.ui.index.ddq;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.ddq.presenter.IndexDdqPresenter;
import com.dalnelia.shoppingguide.ui.index.ddq.presenter.IndexDdqPresenterImpl;
import com.dalnelia.shoppingguide.ui.widget.HackyViewPager;
import com.dalnelia.shoppingguide.ui.widget.recycler.RecyclerIndicatorView;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.agent.XckjStatAgent;

/**
 * 描述： 新的咚咚抢
 */
public class IndexDdqNewFragment extends BaseFragment
        implements IndexDdqHeaderContainer {


    /**
     * Bound instance fields are filled by the generated binder in onCreateView and reset to null
     * by ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.relative_tab_bac)
    RelativeLayout relativeTabBac;
    @Bind(R.id.recycler_indicator)
    RecyclerIndicatorView recIndicator;
    @Bind(R.id.viewpager)
    HackyViewPager viewpager;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    /**
     * Created in createPresenter; if lazyLoad reaches loadData while it is still null, the
     * NullPointerException is caught and logged there.
     */
    private IndexDdqPresenter presenter;

    /**
     * These are static, so they hold the views of the most recently inflated instance. inflateView
     * overwrites them, and onDestroyView clears them while they are still this instance's.
     */
    private static RelativeLayout floatButtonLayout;
    private static LinearLayout floatButtonNumLayout;
    private static LinearLayout floatToTopLayout;
    private static TextView currentNumText;
    private static TextView totalNumText;
    private static LinearLayout errorHeaderView;
    private static LinearLayout loadingHeaderView;
    private static RelativeLayout emptyErrorView;

    public static AppBarLayout appBarLayout;

    /**
     * Shared by all instances and overwritten by every registered offset listener, so it holds the
     * last offset reported. AppBarLayout reports 0 when fully expanded and negative values while
     * collapsing, for example -120 after scrolling up 120 pixels.
     */
    public static int verticalOffset = 0;


    /**
     * These static getters return null until an inflateView has run, and again after the owning
     * instance's onDestroyView has cleared them.
     */
    public static LinearLayout getFloatButtonNumLayout() {
        return floatButtonNumLayout;
    }

    public static TextView getCurrentNumText() {
        return currentNumText;
    }

    public static TextView getTotalNumText() {
        return totalNumText;
    }

    public static LinearLayout getErrorHeaderView() {
        return errorHeaderView;
    }

    public static LinearLayout getLoadingHeaderView() {
        return loadingHeaderView;
    }

    public static RelativeLayout getEmptyErrorView() {
        return emptyErrorView;
    }

    public static RelativeLayout getFloatButtonLayout() {
        return floatButtonLayout;
    }

    public static LinearLayout getFloatToTopLayout() {
        return floatToTopLayout;
    }


    public static CoordinatorLayout coordinatorLayout;

    public static CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public static AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }


    /**
     * The event is ignored. The result is true for every key code except KEYCODE_BACK; for
     * example, KEYCODE_MENU gives true.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /**
     * The tag is stored under the key "tag" in the arguments; this class does not read it back.
     */
    public static IndexDdqNewFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexDdqNewFragment fragment = new IndexDdqNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    protected void onInvisible() {
        // The superclass runs before the stats calls.
        super.onInvisible();
        // Page end is reported only while shown, pairing with the start sent from onVisible;
        // both use the same page name.
        if (isVisibleToUser) {
            StatService.onPageEnd(getActivity(), "咚咚抢");
            XckjStatAgent.onPageEnd();
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the fragment is both visible and prepared. Calls made before
        // initView sets isPrepared do nothing.
        if (!isVisibleToUser || !isPrepared) {
            return;
        }
        try {
            // A null adapter marks the page as not yet loaded. Once the pager has an adapter,
            // later visible calls skip loading, and a null pager (after unbind) skips it too.
            if (viewpager != null && viewpager.getAdapter() == null) {
                //对未加载的 Fragment 加载数据
                presenter.loadData();
            }
        } catch (Exception e) {
            // Any exception from loadData is logged and swallowed, so the visibility callback that
            // called lazyLoad still completes.
            LogUtil.log("IndexFragments-error-->" + e.toString());
        }

    }

    /**
     * appBarLayout must already be set by inflateView. Each call adds one more offset listener.
     */
    @Override
    protected void initView() {

        /**
         * 监听 AppBarLayout
         * */
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffsets) {
                // The parameter is renamed so that it does not shadow the static field it writes
                // into.
                verticalOffset = verticalOffsets;
            }
        });

        // This must come before lazyLoad, which returns early while isPrepared is false.
        isPrepared = true;
        lazyLoad();

    }

    @Override
    public void createPresenter() {
        // The presenter receives this fragment as its container, through which it reaches the
        // loading, error, tab bar, indicator and pager views.
        presenter = new IndexDdqPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @Bind fields from the view returned by the superclass, so they are null until
        // this line has run.
        ButterKnife.bind(this, parentView);


        return parentView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        StatService.onPageStart(getActivity(), "咚咚抢");
        // The Baidu page name matches the one used in onInvisible. XckjStatAgent instead gets the
        // class's simple name joined to it, for example "IndexDdqNewFragment_咚咚抢".
        XckjStatAgent.onPageStart(getClass().getSimpleName() + "_" + "咚咚抢");

    }


    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the view is stored in the inherited rootView, which
        // onDestroyView later searches.
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new, container, false);

        floatButtonLayout = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        floatButtonNumLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopLayout = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        currentNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        // These ids are also bound to linearErrorReload, linearLoading and relativeTabBac, so the
        // static and instance fields refer to views with the same ids.
        errorHeaderView = (LinearLayout) rootView.findViewById(R.id.linear_error_reload);
        loadingHeaderView = (LinearLayout) rootView.findViewById(R.id.linear_loading);
        emptyErrorView = (RelativeLayout) rootView.findViewById(R.id.relative_tab_bac);

    }


    @Override
    public RelativeLayout getTabBarLayout() {
        return relativeTabBac;
    }

    @Override
    public RecyclerIndicatorView getIndicatorView() {
        return recIndicator;
    }


    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound fields; the static views set in inflateView are cleared too
        // unless a newer instance has replaced them.
        super.onDestroyView();
        // Unbinding first makes the bound getters return null from here on.
        ButterKnife.unbind(this);
        // Ownership is judged by comparing just the float button: if a newer instance's
        // inflateView replaced it, the comparison fails and that instance's static views are kept.
        // verticalOffset is not reset in either case.
        if (floatButtonLayout == rootView.findViewById(R.id.relative_float_btn)) {
            floatButtonLayout = null;
            floatButtonNumLayout = null;
            floatToTopLayout = null;
            currentNumText = null;
            totalNumText = null;
            errorHeaderView = null;
            loadingHeaderView = null;
            emptyErrorView = null;
            coordinatorLayout = null;
            appBarLayout = null;
        }
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewpager;
    }

    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }
}
