/*
 * Contract for loading rush-buy rounds; loadData starts the request and fills the view.
 */
package com.dalnelia.shoppingguide.ui.index.ddq.presenter;

/**
 * 咚咚抢：加载场次
 */
public interface IndexDdqPresenter {

    void loadData();
}
