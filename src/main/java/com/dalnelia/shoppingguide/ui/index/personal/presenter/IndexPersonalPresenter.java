/*
 * Actions of the personal center screen, called by its view; the two page methods take numeric
 * type codes.
 */
package com.dalnelia.shoppingguide.ui.index.personal.presenter;

/**
 * 个人中心：版本与缓存信息、清除缓存、分享、检查更新、交易页面与个人中心网页
 */
public interface IndexPersonalPresenter {

    void init();

    void loadData();

    void clearCache();

    void share();

    void checkUpdateOld();

    void checkUpdatePro();

    void toTradePage(int type);

    void toPersonalPage(int type);
}
