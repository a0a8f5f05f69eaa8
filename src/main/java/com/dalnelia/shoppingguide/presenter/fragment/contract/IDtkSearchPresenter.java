/*
 * Contract for the search page's presenter: load the tag groups, wire the search events, refresh
 * the history, and run a search for a chosen word.
 */
package com.dalnelia.shoppingguide.presenter.fragment.contract;

import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;

/**
 * 搜索页Presenter
 */
public interface IDtkSearchPresenter {

    void loadSearchTags();

    void bindSearchEvents();

    void refreshSearchHistory();

    void doSearch(Goods_Search_Hot_New searchWord);
}
