/*
 * Loads the nine-nine categories, using a mode code that controls the loading layout, and
 * refreshes them.
 */
package com.dalnelia.shoppingguide.ui.index.nine.presenter;

/**
 * 首页【九块九】presenter
 */
public interface NineNewPresenter {

    void loadData(int mode);

    void refresh();
}
