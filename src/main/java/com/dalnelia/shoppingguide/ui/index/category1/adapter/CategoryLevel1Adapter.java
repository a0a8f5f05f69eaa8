/*
 * Feeds first-level categories to VerticalTabLayout as a TabDataSource: one tab per list entry,
 * titled with that entry's title, with no badge, a span of one tab height and zero layout weight.
 * The list is kept by reference, so its entries are read again only when the tab layout rebuilds
 * from this source.
 */
package com.dalnelia.shoppingguide.ui.index.category1.adapter;

import android.content.Context;

import com.dalnelia.shoppingguide.ui.index.category1.bean.CategoryLevel1;
import com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout.TabDataSource;
import com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout.TabModel;

import java.util.List;

/**
 * 一级分类TAB的数据：每个分类一个TAB，标题为分类名，无角标
 */
public class CategoryLevel1Adapter implements TabDataSource {

    private final List<CategoryLevel1> list;

    public CategoryLevel1Adapter(Context context, List<CategoryLevel1> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TabModel.TabItem getTabItem(int position) {
        return new TabModel.TabItem(list.get(position).getTitle());
    }

    @Override
    public TabModel.TabBadge getTabBadge(int position) {
        // Null means no badge; TabView adds a badge view only when this is non-null.
        return null;
    }

    @Override
    public int getTabSpan(int position) {
        return 1;
    }

    @Override
    public int getTabWeight(int position) {
        // Weight 0 leaves each tab's height to the tab height times its span.
        return 0;
    }
}
