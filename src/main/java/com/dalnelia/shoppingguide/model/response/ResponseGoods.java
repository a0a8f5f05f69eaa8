/*
 * Gson leaves data null and total 0 when the JSON omits them. cac_id is kept as an opaque String.
 */
package com.dalnelia.shoppingguide.model.response;

import com.dalnelia.shoppingguide.model.GoodsNormalBean;

import java.util.List;

/**
 * 商品列表的一页：商品、总数与下一页的游标
 */
public class ResponseGoods {

    private List<GoodsNormalBean> data;
    private int total;
    private String cac_id;

    public List<GoodsNormalBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public String getCac_id() {
        return cac_id;
    }
}
