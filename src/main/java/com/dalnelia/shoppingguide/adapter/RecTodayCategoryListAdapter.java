/*
 * Shows goods in a grid with one extra footer row at the end that reports the paging state.
 * Positions below goodsList.size() are goods rows and the last position is the footer, which
 * onAttachedToRecyclerView stretches across the full grid width. setData replaces the items,
 * addData appends them, and setLoadStatus redraws only the footer. Every bound row, footer
 * included, carries its adapter position in its content description.
 */
package com.dalnelia.shoppingguide.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnelia.shoppingguide.model.GoodsNormalBean;
import com.dalnelia.shoppingguide.model.db.Today_Classify;
import com.dalnelia.shoppingguide.ui.index.home.presenter.CategoryPresenter;
import com.dataoke.shoppingguide.app619990.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列商品列表，最后一行是加载状态（占满一行）。每行的位置写在contentDescription里，供Presenter判断顶部是第几行
 */
public class RecTodayCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Paging states shown by the footer. LOADING and PULL_UP show the same loading text, while
     * IDLE and any unknown value leave the footer blank.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_PULL_UP = 1;
    public static final int STATUS_NO_MORE = 2;
    public static final int STATUS_IDLE = 3;
    public static final int STATUS_FAILED = 4;

    private static final int TYPE_GOODS = 0;
    private static final int TYPE_STATUS = 1;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Activity activity;
    /**
     * The adapter's own list, filled by copying items from callers, so later changes to a caller's
     * list are not seen here.
     */
    private final List<GoodsNormalBean> goodsList = new ArrayList<>();
    private int loadStatus = STATUS_IDLE;
    private ItemClickListener itemClickListener;

    public RecTodayCategoryListAdapter(Activity activity, List<GoodsNormalBean> goodsList) {
        this.activity = activity;
        this.goodsList.addAll(goodsList);
    }

    public RecTodayCategoryListAdapter(Activity activity, CategoryPresenter presenter, String tagName,
                                       Today_Classify classify, List<GoodsNormalBean> goodsList) {
        this(activity, goodsList);
    }

    public void setData(Today_Classify classify, List<GoodsNormalBean> list) {
        goodsList.clear();
        goodsList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies only the inserted range, starting at the old size, and the footer shifts down
     * without being rebound. Example: with 20 goods the footer is at 20; adding 10 inserts 20..29
     * and the footer ends at 30.
     */
    public void addData(List<GoodsNormalBean> list) {
        int start = goodsList.size();
        goodsList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public GoodsNormalBean getItem(int position) {
        return goodsList.get(position);
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    /**
     * Rebinds only the footer, which always sits at index goodsList.size(), e.g. index 20 when 20
     * goods are loaded.
     */
    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
        notifyItemChanged(goodsList.size());
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 把一件商品显示到商品行（列表与详情页共用的布局）上
     */
    public static void showGoods(View root, String image, String title, String price, String coupon, String sellNum) {
        // Views are looked up by id on every call, so root must contain all five ids.
        Glide.with(root.getContext()).load(image).into((ImageView) root.findViewById(R.id.image_goods_pic));
        ((TextView) root.findViewById(R.id.tv_goods_title)).setText(title);
        ((TextView) root.findViewById(R.id.tv_goods_price)).setText(format(root, R.string.goods_price, price));
        ((TextView) root.findViewById(R.id.tv_goods_coupon)).setText(format(root, R.string.goods_coupon, coupon));
        ((TextView) root.findViewById(R.id.tv_goods_sell_num)).setText(format(root, R.string.goods_sell_num, sellNum));
    }

    /**
     * 没有的值（如只带商品id与名称的跳转）不显示
     */
    private static String format(View root, int formatRes, String value) {
        // A null value yields an empty string instead of the filled-in template.
        return value == null ? "" : root.getContext().getString(formatRes, value);
    }

    @Override
    public int getItemCount() {
        // One more than the goods count for the footer, so even an empty list has one row.
        return goodsList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < goodsList.size() ? TYPE_GOODS : TYPE_STATUS;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The footer gets the full span count so it fills a whole row. With any other layout
        // manager nothing is changed.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_STATUS ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_GOODS) {
            view = activity.getLayoutInflater().inflate(R.layout.item_today_category_goods, parent, false);
        } else {
            // The footer is a centered TextView built in code, and onBindViewHolder casts itemView
            // back to TextView.
            TextView status = new TextView(activity);
            status.setGravity(Gravity.CENTER);
            status.setPadding(0, 24, 0, 24);
            status.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view = status;
        }
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        if (viewType == TYPE_GOODS) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time rather than captured at creation, so
                        // it stays correct after inserts. It can be NO_POSITION (-1) while a
                        // removed item is still laid out.
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setContentDescription(String.valueOf(position));
        if (getItemViewType(position) == TYPE_GOODS) {
            GoodsNormalBean goods = goodsList.get(position);
            showGoods(holder.itemView, goods.getImage(), goods.getTitle(), goods.getPrice(),
                    goods.getCoupon_value(), goods.getSell_num());
            return;
        }
        // 0 means no text resource, which leaves the footer blank.
        int textRes = 0;
        if (loadStatus == STATUS_LOADING || loadStatus == STATUS_PULL_UP) {
            textRes = R.string.goods_load_loading;
        } else if (loadStatus == STATUS_NO_MORE) {
            textRes = R.string.goods_load_no_more;
        } else if (loadStatus == STATUS_FAILED) {
            textRes = R.string.goods_load_failed;
        }
        ((TextView) holder.itemView).setText(textRes == 0 ? "" : activity.getString(textRes));
    }
}
