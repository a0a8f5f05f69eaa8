/*
 * Horizontal bar of four equal-width sort options. Their sort keys and labels come from two
 * parallel arrays. A click highlights the option through setOrderState and then reports its key to
 * the listener. setOrderState can also be called from outside to set or clear the highlight. Child
 * i corresponds to ORDERS[i], so the bar must hold no other children.
 */
package com.dalnelia.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataoke.shoppingguide.app619990.R;

/**
 * 商品列表排序栏：综合（average，服务端原顺序）、销量、价格、最新；选中的一项高亮
 */
public class GoodsListOrderByView extends LinearLayout {

    /**
     * These keys are what the listener receives; TITLES must stay in the same order and length.
     */
    private static final String[] ORDERS = {"average", "sell_num", "price", "new"};
    private static final int[] TITLES = {R.string.goods_order_average, R.string.goods_order_sell_num,
            R.string.goods_order_price, R.string.goods_order_new};

    public interface OrderSelectListener {
        void onOrderSelected(String orderBy);
    }

    private OrderSelectListener listener;

    public GoodsListOrderByView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < ORDERS.length; i++) {
            // A final copy per item, so each click handler reports its own key.
            final String orderBy = ORDERS[i];
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight changes before the listener runs, so the listener already sees
                    // the new selection.
                    setOrderState(true, orderBy);
                    if (listener != null) {
                        listener.onOrderSelected(orderBy);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar into equal parts.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * show为true时高亮orderBy对应的一项，否则都不高亮
     */
    public void setOrderState(boolean show, String orderBy) {
        for (int i = 0; i < ORDERS.length; i++) {
            // A null or unknown key, or show set to false, leaves every item unselected.
            boolean selected = show && ORDERS[i].equals(orderBy);
            TextView item = (TextView) getChildAt(i);
            item.setSelected(selected);
            // The selected item uses the primary color and every other item uses the normal tab
            // color.
            item.setTextColor(getResources().getColor(selected ? R.color.color_primary : R.color.color_tab_normal));
        }
    }

    public void setOnOrderSelectedListener(OrderSelectListener listener) {
        this.listener = listener;
    }
}
