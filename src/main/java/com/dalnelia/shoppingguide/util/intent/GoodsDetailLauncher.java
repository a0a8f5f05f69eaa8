package com.dalnelia.shoppingguide.util.intent;

import android.app.Activity;
import android.content.Intent;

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
}
