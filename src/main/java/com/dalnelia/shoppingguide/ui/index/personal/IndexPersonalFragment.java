/*
 * Shows the personal page tab. It inflates its layout, binds the views, sizes the zooming header,
 * sends row clicks to the presenter and reports page start and end through StatService. The
 * overridden hooks inflateView, createPresenter, initView, onVisible, onInvisible and lazyLoad
 * come from BaseFragment. initView sets isPrepared, and lazyLoad needs both that flag and
 * isVisibleToUser before it asks the presenter to load data. The presenter reads widgets only
 * through the IndexPersonalView getters. The fields hold views only between ButterKnife.bind in
 * onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.dalnelia.shoppingguide.ui.index.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.personal.presenter.IndexPersonalPresenter;
import com.dalnelia.shoppingguide.ui.index.personal.presenter.IndexPersonalPresenterImpl;
import com.dalnelia.shoppingguide.ui.widget.pullzoomview.PullToZoomScrollViewEx;
import com.dalnelia.shoppingguide.util.common.DensityUtil;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.xckj.stat.sdk.b.i;

/**
 * 首页-个人中心
 */
public class IndexPersonalFragment extends BaseFragment implements View.OnClickListener, IndexPersonalView {


    /**
     * Views
     */
    @Bind(R.id.zoom_scroll_view_personal)
    PullToZoomScrollViewEx zoomScrollViewPersonal;
    @Bind(R.id.image_personal_top_logo)
    ImageView imagePersonalTopLogo;
    @Bind(R.id.linear_to_myorder)
    LinearLayout linearToMyOrder;
    @Bind(R.id.linear_to_mycar)
    LinearLayout linearToMycar;
    @Bind(R.id.linear_to_logistics)
    LinearLayout linearToLogistics;
    @Bind(R.id.linear_to_after_sale)
    LinearLayout linearToAfterSale;
    @Bind(R.id.linear_personal_foot)
    LinearLayout linearPersonalFoot;
    @Bind(R.id.linear_personal_suggestion)
    LinearLayout linearPersonalSuggestion;
    @Bind(R.id.linear_personal_service)
    LinearLayout linearPersonalService;
    @Bind(R.id.linear_personal_about_us)
    LinearLayout linearPersonalAboutUs;
    @Bind(R.id.linear_personal_clear_cache)
    LinearLayout linearPersonalClearCache;
    @Bind(R.id.tv_personal_cache_size)
    TextView tvPersonalCacheSize;
    @Bind(R.id.linear_personal_share)
    LinearLayout linearPersonalShare;
    @Bind(R.id.linear_personal_update_old)
    LinearLayout linearPersonalUpdateOld;
    @Bind(R.id.linear_version_name_old)
    LinearLayout linearVersionNameOld;
    @Bind(R.id.tv_personal_version_name_remind_old)
    TextView tvPersonalVersionNameRemindOld;
    @Bind(R.id.tv_personal_version_name_old)
    TextView tvPersonalVersionNameOld;
    @Bind(R.id.tv_personal_version_name_notification_old)
    TextView tvPersonalVersionNameNotificationOld;

    /**
     * The Pro group mirrors the Old group above: a clickable row, a version name layout and three
     * text views. It adds two download status views that the Old group lacks.
     */
    @Bind(R.id.linear_personal_update_pro)
    LinearLayout linearPersonalUpdatePro;
    @Bind(R.id.linear_version_name_pro)
    LinearLayout linearVersionNamePro;
    @Bind(R.id.tv_personal_version_name_remind_pro)
    TextView tvPersonalVersionNameRemindPro;
    @Bind(R.id.tv_personal_version_name_pro)
    TextView tvPersonalVersionNamePro;
    @Bind(R.id.tv_personal_version_name_notification_pro)
    TextView tvPersonalVersionNameNotificationPro;
    @Bind(R.id.linear_download_status)
    LinearLayout linearDownloadStatusPro;
    @Bind(R.id.tv_personal_app_update_download_status)
    TextView tv_personal_app_update_download_status;

    /**
     * Set in createPresenter and used by initView, lazyLoad and onClick, so it must be non-null
     * before any of those run.
     */
    private IndexPersonalPresenter presenter;


    /**
     * Stores the tag under the key "tag" in the arguments bundle. Using setArguments instead of a
     * constructor argument keeps the value when the system recreates the fragment.
     */
    public static IndexPersonalFragment newInstance(String tag) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexPersonalFragment fragment = new IndexPersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The page start is reported each time the page is shown. The page name must match the one sent
     * when it is hidden so the two reports pair up.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        /**
         * 百度统计
         */
        StatService.onPageStart(getActivity(), "我的页面");

        // This page name is prefixed with the class's simple name, so it differs from the one
        // given to StatService above.
        i.b(getClass().getSimpleName() + "_我的页面");
    }


    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The end report is sent only while the page is visible. Exceptions from the statistics
        // calls are logged and swallowed, so hiding the page never throws.
        if (isVisibleToUser) {
            try {
                /**
                 * 百度统计
                 */
                StatService.onPageEnd(getActivity(), "我的页面");

                i.d();

            } catch (Exception e) {
                // Only the exception's toString text is logged; the stack trace is not kept.
                LogUtil.warn("IndexPersonalFragment-->" + e.toString());
            }
        }
    }


    /**
     * Runs only after initView has set isPrepared and while isVisibleToUser is true. Presenter
     * failures are logged, not rethrown.
     */
    @Override
    protected void lazyLoad() {
        if (isVisibleToUser && isPrepared) {
            try {
                presenter.loadData();
                isVisibleToUser = true;
            } catch (Exception e) {
                // The log text says IndexFragments rather than this class's name; search for that
                // when tracing load failures.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    /**
     * Needs the bound views and the presenter to exist already. The order matters: size the
     * header, register listeners, init the presenter, then set the flag before lazyLoad, because
     * lazyLoad checks that flag.
     */
    @Override
    protected void initView() {
        /**
         * 设置顶部图片宽高
         */
        ViewGroup.LayoutParams layoutParams = imagePersonalTopLogo.getLayoutParams();
        // The image's own LayoutParams object is changed in place. The image therefore takes full
        // width and the new height as well as the header that receives the object below.
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // 获取到控件的高
        int height = DensityUtil.dip2px(getActivity(), 150.0);
        // height holds the pixel value DensityUtil.dip2px returns for 150 dp on this activity's
        // screen.
        layoutParams.height = height;
        zoomScrollViewPersonal.setHeaderLayoutParams(layoutParams);

        /**
         * 设置点击监听
         */
        linearToMyOrder.setOnClickListener(this);
        // Twelve rows send their clicks to onClick. The cache size, version and download status
        // views get no listener here.
        linearToMycar.setOnClickListener(this);
        linearToLogistics.setOnClickListener(this);
        linearToAfterSale.setOnClickListener(this);
        linearPersonalFoot.setOnClickListener(this);
        linearPersonalSuggestion.setOnClickListener(this);
        linearPersonalService.setOnClickListener(this);
        linearPersonalAboutUs.setOnClickListener(this);
        linearPersonalClearCache.setOnClickListener(this);
        linearPersonalShare.setOnClickListener(this);
        linearPersonalUpdateOld.setOnClickListener(this);
        linearPersonalUpdatePro.setOnClickListener(this);

        // Called before isPrepared is set, so it always runs before the first lazyLoad.
        presenter.init();

        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void createPresenter() {
        // Passes this fragment as the IndexPersonalView that the presenter works through.
        presenter = new IndexPersonalPresenterImpl(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the view that super returns. Every id the binder requires must be in
        // that view or bind throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_index_personal, container, false);
    }

    /**
     * These getters hand the presenter the bound views. Between onDestroyView and the next
     * onCreateView they return null.
     */
    @Override
    public ImageView getTopLogoView() {
        return imagePersonalTopLogo;
    }

    @Override
    public TextView getVersionNameOldView() {
        return tvPersonalVersionNameOld;
    }


    @Override
    public TextView getVersionNameNotificationOldView() {
        return tvPersonalVersionNameNotificationOld;
    }

    @Override
    public TextView getVersionNameRemindOldView() {
        return tvPersonalVersionNameRemindOld;
    }


    @Override
    public TextView getVersionNameProView() {
        return tvPersonalVersionNamePro;
    }

    @Override
    public TextView getVersionNameNotificationProView() {
        return tvPersonalVersionNameNotificationPro;
    }

    @Override
    public TextView getVersionNameRemindProView() {
        return tvPersonalVersionNameRemindPro;
    }

    @Override
    public LinearLayout getDownloadStatusLayout() {
        return linearDownloadStatusPro;
    }

    @Override
    public TextView getAppUpdateDownloadStatusView() {
        return tv_personal_app_update_download_status;
    }


    @Override
    public TextView getCacheSizeView() {
        return tvPersonalCacheSize;
    }

    @Override
    public LinearLayout getShareLayout() {
        return linearPersonalShare;
    }

    @Override
    public LinearLayout getUpdateOldLayout() {
        return linearPersonalUpdateOld;
    }

    @Override
    public LinearLayout getUpdateProLayout() {
        return linearPersonalUpdatePro;
    }

    @Override
    public LinearLayout getVersionNameProLayout() {
        return linearVersionNamePro;
    }

    /**
     * 监听Back键：返回键时返回false
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        // Example: KEYCODE_BACK gives false, and any other code, such as KEYCODE_MENU, gives true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field through the binder's unbind, so the getters return null until a
        // new view is bound.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {

        // 30001购物车、30002订单、30003物流、30004售后；20005-20008为个人中心页面
        switch (view.getId()) {
            // Clicks from ids not listed below fall through the switch and do nothing.
            case R.id.linear_to_myorder:
                presenter.toTradePage(30002);
                break;
            case R.id.linear_to_mycar:
                presenter.toTradePage(30001);
                break;
            case R.id.linear_to_logistics:
                presenter.toTradePage(30003);
                break;
            case R.id.linear_to_after_sale:
                presenter.toTradePage(30004);
                break;
            case R.id.linear_personal_foot:
                presenter.toPersonalPage(20005);
                break;
            case R.id.linear_personal_suggestion:
                presenter.toPersonalPage(20006);
                break;
            case R.id.linear_personal_service:
                presenter.toPersonalPage(20007);
                break;
            case R.id.linear_personal_about_us:
                presenter.toPersonalPage(20008);
                break;
            // Cache clearing, sharing and the two update checks go to the presenter without a page
            // code.
            case R.id.linear_personal_clear_cache:
                presenter.clearCache();
                break;
            case R.id.linear_personal_share:
                presenter.share();
                break;
            case R.id.linear_personal_update_old:
                presenter.checkUpdateOld();
                break;
            case R.id.linear_personal_update_pro:
                presenter.checkUpdatePro();
                break;
        }
    }
}
