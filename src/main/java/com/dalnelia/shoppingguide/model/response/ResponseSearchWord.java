/*
 * Gson target for search words. DtkSearchPresenter keeps only each entry's name and iterates data
 * directly.
 */
package com.dalnelia.shoppingguide.model.response;

import com.dalnelia.shoppingguide.model.db.Goods_Search_Hot_New;

import java.util.List;

/**
 * 搜索词列表（热词、分类词、联想词）
 */
public class ResponseSearchWord {

    private List<Goods_Search_Hot_New> data;

    public List<Goods_Search_Hot_New> getData() {
        return data;
    }
}
