/*
 * Supplies one CategoryLevel2Fg page per CategoryLevel2Base entry to a ViewPager, and setData
 * swaps in a new list. As a FragmentStatePagerAdapter, it lets pages that leave the screen be
 * destroyed with their state saved and later recreated through getItem.
 */
package com.dalnelia.shoppingguide.ui.index.category1.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalnelia.shoppingguide.ui.index.category1.CategoryLevel2Fg;
import com.dalnelia.shoppingguide.ui.index.category1.bean.CategoryLevel2Base;

import java.util.List;

/**
 * 二级分类页面：每个一级分类一页
 */
public class CategoryLevel2FgAdapter extends FragmentStatePagerAdapter {

    private List<CategoryLevel2Base> data;

    public CategoryLevel2FgAdapter(FragmentManager fm, List<CategoryLevel2Base> data) {
        super(fm);
        this.data = data;
    }

    public void setData(List<CategoryLevel2Base> data) {
        this.data = data;
        // Without this notification the pager keeps using the old page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return CategoryLevel2Fg.newInstance(data.get(position));
    }

    @Override
    public int getCount() {
        return data.size();
    }
}
