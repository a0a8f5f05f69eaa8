/*
 * Contract for the featured list: initList wires the list, loadData fetches it, and updatePosition
 * takes a list position.
 */
package com.dalnelia.shoppingguide.ui.index.home.presenter;

/**
 * 首页精选列表
 */
public interface NewsArrivalPresenter {

    void initList();

    void loadData();

    void updatePosition(int position);
}
