/*
 * Read-only goods item filled from JSON by Gson. Price, coupon value and sales count are Strings
 * too, and the adapter passes them unchanged into string templates.
 */
package com.dalnelia.shoppingguide.model;

/**
 * 列表中的一件商品
 */
public class GoodsNormalBean {

    private String id;
    private String title;
    private String image;
    private String price;
    private String coupon_value;
    private String sell_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getCoupon_value() {
        return coupon_value;
    }

    public String getSell_num() {
        return sell_num;
    }
}
