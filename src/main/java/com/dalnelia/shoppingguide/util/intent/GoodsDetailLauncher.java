/*
 * Opens GoodsDetailActivity for a product by putting an IntentGoodsDetailBean into the launch
 * intent under EXTRA_GOODS. The list-item overload copies id, image, title (as the goods name),
 * price, coupon value and sales count into a new bean. It then hands that bean to the first
 * overload, so both paths launch the activity the same way.
 */
package com.dalnelia.shoppingguide.util.intent;

import android.app.Activity;
import android.content.Intent;

import com.dalnelia.shoppingguide.model.GoodsNormalBean;
import com.dalnelia.shoppingguide.model.IntentGoodsDetailBean;
import com.dalnelia.shoppingguide.ui.activity.GoodsDetailActivity;

/**
 * 打开商品详情页
 */
public class GoodsDetailLauncher {

    public static void start(Activity activity, IntentGoodsDetailBean goods) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra(GoodsDetailActivity.EXTRA_GOODS, goods);
        activity.startActivity(intent);
    }

    /**
     * 打开列表里这件商品的详情页
     */
    public static void start(Activity activity, GoodsNormalBean goods) {
        IntentGoodsDetailBean detail = new IntentGoodsDetailBean();
        detail.setId(goods.getId());
        detail.setImage(goods.getImage());
        detail.setGoodsName(goods.getTitle());
        detail.setPrice(goods.getPrice());
        detail.setCoupon_value(goods.getCoupon_value());
        detail.setSell_num(goods.getSell_num());
        start(activity, detail);
    }
}
