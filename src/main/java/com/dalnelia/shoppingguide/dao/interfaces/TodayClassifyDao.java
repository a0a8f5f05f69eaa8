/*
 * Contract for the stored home-page categories: a full replace, and a query filtered and ordered
 * by raw SQL fragments.
 */
package com.dalnelia.shoppingguide.dao.interfaces;

import com.dalnelia.shoppingguide.model.db.Today_Classify;

import java.util.List;

/**
 * 首页分类
 */
public interface TodayClassifyDao {

    /**
     * 用服务端下发的分类替换已保存的全部分类
     */
    void replaceAll(List<Today_Classify> classifyList);

    List<Today_Classify> query(String where, String orderBy);
}
