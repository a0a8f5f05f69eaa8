/*
 * Contract for a home category page: order controls, loading by mode, saving the default order,
 * and handling page changes.
 */
package com.dalnelia.shoppingguide.ui.index.home.presenter;

/**
 * 首页分类页的Presenter
 */
public interface CategoryPresenter {

    void initOrderView();

    void loadData(int mode);

    void saveDefaultOrderBy();

    void onPageChanged(int position);
}
