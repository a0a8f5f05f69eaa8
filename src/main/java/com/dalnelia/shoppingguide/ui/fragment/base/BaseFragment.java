/*
 * Base for the app's page fragments that fixes the lifecycle order: createPresenter in onCreate,
 * inflateView and then initView once the view exists, and lazyLoad when the page becomes visible.
 * Subclasses must assign rootView in inflateView, because onCreateView returns that field.
 * Visibility arrives through setUserVisibleHint, which stores isVisibleToUser and calls onVisible
 * or onInvisible only while the fragment is added.
 */
package com.dalnelia.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有页面Fragment的基类：创建Presenter、加载布局、初始化控件，并在可见时懒加载
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 当前宿主Activity（静态，页面的静态方法也要用到），attach与resume时更新
     */
    protected static Activity activity;

    protected View rootView;

    protected boolean isVisibleToUser;

    /**
     * NineNineListFragment sets this at the end of initView, and its lazyLoad requires it together
     * with isVisibleToUser.
     */
    protected boolean isPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwritten by every fragment that attaches or resumes, so it holds the host of the most
        // recent one.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 隐藏时先回调onInvisible再清除标记，onInvisible中仍可判断页面此前是否可见
        if (!isVisibleToUser && isAdded()) {
            onInvisible();
        }
        this.isVisibleToUser = isVisibleToUser;
        // A hint given before the fragment is added only stores the flag. Loading then depends on
        // initView calling lazyLoad once the view is ready.
        if (isVisibleToUser && isAdded()) {
            onVisible();
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    protected void createPresenter() {
    }

    protected abstract void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
    }
}
