/*
 * One row of goods_list_order_by. GoodsListDaoImpl writes both fields to TEXT columns and rebuilds
 * this object from them in query.
 */
package com.dalnelia.shoppingguide.model.db;

/**
 * 列表页（goods_list，如 cid_3）保存的排序
 */
public class Goods_List_Order_By {

    private String goodsList;
    private String listOrderBy;

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public String getListOrderBy() {
        return listOrderBy;
    }

    public void setListOrderBy(String listOrderBy) {
        this.listOrderBy = listOrderBy;
    }
}
