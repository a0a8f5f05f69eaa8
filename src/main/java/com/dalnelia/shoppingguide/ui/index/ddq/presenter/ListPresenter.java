/*
 * Contract for one round's goods list: init wires the views, loadData fetches with a mode code,
 * and setPosition takes the last visible list position.
 */
package com.dalnelia.shoppingguide.ui.index.ddq.presenter;

/**
 * 咚咚抢某一场次的商品列表
 */
public interface ListPresenter {

    void init();

    void loadData(int mode);

    void setPosition(int position);
}
