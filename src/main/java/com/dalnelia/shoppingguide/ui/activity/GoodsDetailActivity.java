/*
 * Shows one goods item passed in the launching intent. It reuses the list-item layout and the list
 * adapter's static binder to fill the image, name, price, coupon and sales count.
 */
package com.dalnelia.shoppingguide.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalnelia.shoppingguide.adapter.RecTodayCategoryListAdapter;
import com.dalnelia.shoppingguide.model.IntentGoodsDetailBean;
import com.dataoke.shoppingguide.app619990.R;

/**
 * 商品详情页：显示传入的商品（图片、名称、价格、券、销量）
 */
public class GoodsDetailActivity extends AppCompatActivity {

    public static final String EXTRA_GOODS = "intent_goods_detail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_today_category_goods);
        // The launching intent must carry an IntentGoodsDetailBean under EXTRA_GOODS, because
        // every getter below is called on it directly.
        IntentGoodsDetailBean goods = (IntentGoodsDetailBean) getIntent().getSerializableExtra(EXTRA_GOODS);
        RecTodayCategoryListAdapter.showGoods(getWindow().getDecorView(), goods.getImage(), goods.getGoodsName(),
                goods.getPrice(), goods.getCoupon_value(), goods.getSell_num());
    }
}
