/*
 * Supplies a ViewPager with child fragments and tab titles matched by index. setData replaces both
 * lists and triggers a pager refresh, and the state-saving base class lets off-screen pages be
 * destroyed and recreated.
 */
package com.dalnelia.shoppingguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalnelia.shoppingguide.ui.fragment.base.BaseChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 子页面适配器：标题与子页面按位置对应；换数据后旧的子页面被移除，显示新的子页面
 */
public class BaseChildFragmentAdapter extends FragmentStatePagerAdapter {

    private List<String> titles = new ArrayList<>();
    private List<BaseChildFragment> fragments = new ArrayList<>();

    public BaseChildFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * Stores the caller's lists themselves. titles must be at least as long as fragments, because
     * getCount looks at fragments only.
     */
    public void setData(List<String> titles, List<BaseChildFragment> fragments) {
        this.titles = titles;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
