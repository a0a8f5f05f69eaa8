/*
 * Contract for the saved-sort-order store. where and orderBy are raw SQL fragments, and update
 * takes column values keyed by column name.
 */
package com.dalnelia.shoppingguide.dao.interfaces;

import android.content.ContentValues;

import com.dalnelia.shoppingguide.model.db.Goods_List_Order_By;

import java.util.List;

/**
 * 商品列表排序（每个列表页保存一条）
 */
public interface GoodsListDao {

    void insert(Goods_List_Order_By orderBy);

    void delete(String where);

    void update(ContentValues values, String where);

    List<Goods_List_Order_By> query(String where, String orderBy);
}
