package com.dalnelia.shoppingguide.ui.fragment.base;

/**
 * TAB页面里ViewPager的子页面基类
 */
public abstract class BaseChildFragment extends BaseFragment {
}
