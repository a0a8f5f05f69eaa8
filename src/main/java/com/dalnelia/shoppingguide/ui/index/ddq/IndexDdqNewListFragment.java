/*
 * Shows the goods list for one rush-buy round inside a SwipeToLoadLayout and hands loading to a
 * ListPresenterImpl built with this fragment. newInstance puts the round into the arguments and
 * inflateView reads it back. initView sets up the recycler and then calls lazyLoad, which starts
 * the first load only once the fragment is both prepared and visible. Pull-to-refresh asks the
 * presenter to load again. A touch listener expands the shared app bar on downward drags. Several
 * getters forward to static methods of IndexDdqNewFragment rather than to this fragment's own
 * views.
 */
package com.dalnelia.shoppingguide.ui.index.ddq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dataoke.shoppingguide.app619990.R;
import com.dalnelia.shoppingguide.model.RushBuyRoundBean;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.ddq.presenter.ListPresenter;
import com.dalnelia.shoppingguide.ui.index.ddq.presenter.ListPresenterImpl;
import com.dalnelia.shoppingguide.ui.widget.recycler.BetterRecyclerView;
import com.dalnelia.shoppingguide.util.SpaceItemDecoration;
import com.dalnelia.shoppingguide.util.common.LogUtil;

/**
 * onItemClick has an empty body, so banner item clicks reaching this listener have no effect.
 */
public class IndexDdqNewListFragment extends BaseFragment implements com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener, IndexDdqListView {

    @Bind(R.id.swipe_target)
    BetterRecyclerView recyclerGoodsList;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;


    @Bind(R.id.image_error_reminder)
    ImageView imageErrorReminder;
    @Bind(R.id.tv_error_reminder)
    TextView tvErrorReminder;
    @Bind(R.id.btn_error_reload)
    Button btnErrorReload;
    @Bind(R.id.linear_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    @Bind(R.id.relative_empty_base)
    RelativeLayout relativeEmptyBase;
    private LinearLayoutManager layoutManager;

    /**
     * Set by createPresenter. lazyLoad and onRefresh dereference it with no null check, so they
     * rely on createPresenter having run first.
     */
    private ListPresenter presenter;
    /**
     * The round is stored under "rushBuyRound", and inflateView reads it back with the same
     * key. Change both together.
     */
    public static IndexDdqNewListFragment newInstance(RushBuyRoundBean rushBuyRound) {
        Bundle args = new Bundle();
        args.putSerializable("rushBuyRound",rushBuyRound);
        IndexDdqNewListFragment fragment = new IndexDdqNewListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This default keeps getRushBuyRound non-null until inflateView replaces it with the
     * bundled value.
     */
    private RushBuyRoundBean rushBuyRound = new RushBuyRoundBean();

    private int pageIndex = 0;

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RelativeLayout getEmptyBaseView() {
        return relativeEmptyBase;
    }

    @Override
    public LinearLayout getErrorHeaderView() {
        // This getter and getLoadingHeaderView, getEmptyErrorView, getCoordinatorLayout and
        // getAppBarLayout return views from static calls on IndexDdqNewFragment, not views from
        // this fragment's layout.
        return IndexDdqNewFragment.getErrorHeaderView();
    }

    @Override
    public LinearLayout getLoadingHeaderView() {
        return IndexDdqNewFragment.getLoadingHeaderView();
    }

    @Override
    public RushBuyRoundBean getRushBuyRound() {
        return rushBuyRound;
    }

    @Override
    public void createPresenter() {
        presenter = new ListPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bound fields stay null until ButterKnife.bind runs on the view the base class
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_ddq_new_list, container, false);
        // getArguments() is non-null only when the fragment came from newInstance. Otherwise this
        // line throws a NullPointerException. If the key is missing, getSerializable returns null
        // and replaces the non-null default, so getRushBuyRound then returns null.
        rushBuyRound= (RushBuyRoundBean)getArguments().getSerializable("rushBuyRound");
    }

    @Override
    protected void initView() {
        recyclerGoodsList.setHasFixedSize(true);
        // getLayoutManager returns null until this line, and lazyLoad calls it when an adapter
        // already exists.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerGoodsList.setLayoutManager(layoutManager);
        recyclerGoodsList.addItemDecoration(new SpaceItemDecoration(getActivity().getApplicationContext(), SpaceItemDecoration.TYPE_LIST, 15));
        // Set this before lazyLoad, which does nothing unless both isPrepared and isVisibleToUser
        // are true.
        isPrepared = true;
        // If the fragment is not yet visible to the user, this call loads nothing.
        lazyLoad();
        mSwipeToLoadLayout.setOnRefreshListener(this); // 给mSwipeToLoadLayout设置监听器
        mSwipeToLoadLayout.setOnTouchListener(new View.OnTouchListener() {//STP 滑动监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used, so the offsets are not changed when the layout
                // under the finger moves.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture's first move is measured from where it starts.
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are measured per event, not from the gesture start, because
                        // lastX and lastY advance on every MOVE. For example, a drag from y=300 to
                        // 310 and then to 325 gives offsetY 10 and then 15.
                        int offsetX = x - lastX;
                        int offsetY = y - lastY;
                        lastX = x;
                        lastY = y;
                        //上下滑动
                        if (offsetY > 0) {
                            // A downward drag (positive offsetY) while the shared app bar is
                            // partly collapsed (verticalOffset below zero) expands the bar and
                            // disables refresh, so the drag opens the header instead of starting a
                            // refresh. At offset zero or more, refresh is enabled again. Upward
                            // drags leave the refresh setting as it was.
                            if (IndexDdqNewFragment.verticalOffset < 0) {
                                IndexDdqNewFragment.appBarLayout.setExpanded(true, true);
                                mSwipeToLoadLayout.setRefreshEnabled(false);
                            } else {
                                mSwipeToLoadLayout.setRefreshEnabled(true);
                            }
                        }

                        LogUtil.log("IndexDdqNewListFragment--mSwipeToLoadLayout-offsetY-->" + offsetY);
                        break;
                }


                // Returning false leaves the event unconsumed, so the layout still handles it and
                // this listener only observes.
                return false;
            }
        });
    }

    /**
     * Last raw touch position, shared by the touch listener across gestures and reset on each
     * ACTION_DOWN.
     */
    int lastX = 0;
    int lastY = 0;

    @Override
    protected void lazyLoad() {
        // The first load starts only when no adapter is set and an activity is present. Once an
        // adapter exists, the position 1 set here is replaced by findLastVisibleItemPosition().
        if (isVisibleToUser && isPrepared) {
            presenter.setPosition(1);
            if (recyclerGoodsList.getAdapter() == null) {
                if (activity != null) {
                    presenter.init();
                    presenter.loadData(70004);
                }
            } else {
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is
                // laid out, and that -1 is what reaches the presenter in that case.
                presenter.setPosition(layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    /**
     * 解除绑定
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Static, so the last onPause() or onResume() call on any instance decides it. onPause()
     * sets 1 and onResume() sets 0.
     */
    public static int pageState = 0;//标志当前页面状态

    @Override
    public void onPause() {
        super.onPause();

        pageState = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        pageState = 0;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if(isPrepared && rushBuyRound.getRound_show()!=null) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * activity is inherited from BaseFragment. lazyLoad skips the first load while it is null.
     */
    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public BetterRecyclerView getRecyclerView() {
        return recyclerGoodsList;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RelativeLayout getEmptyErrorView() {
        return IndexDdqNewFragment.getEmptyErrorView();
    }

    @Override
    public LinearLayout getErrorReloadLayout() {
        return linearErrorReload;
    }

    @Override
    public LinearLayout getLoadingLayout() {
        return linearLoading;
    }

    @Override
    public Button getReloadButton() {
        return btnErrorReload;
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return IndexDdqNewFragment.getCoordinatorLayout();
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return IndexDdqNewFragment.getAppBarLayout();
    }

    // 刷新回调
    @Override
    public void onRefresh() {
        // Pull-to-refresh entry point. It asks for a different load code than the first load in
        // lazyLoad.
        presenter.loadData(70001);
    }
}
