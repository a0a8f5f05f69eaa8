/*
 * Shows one level-2 category page, built from a serialized CategoryLevel2Base argument, as a
 * three-column grid. initView reads the item list once and uses it for both the span sizes and an
 * inline adapter. That adapter inflates one shared item layout and reshapes it for each item_type.
 * Every item gets a click listener that passes it to jump, which opens a goods detail page, a web
 * page or search results according to jump_type.
 */
package com.dalnelia.shoppingguide.ui.index.category1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnelia.shoppingguide.model.IntentGoodsDetailBean;
import com.dalnelia.shoppingguide.ui.activity.SearchResultActivity;
import com.dalnelia.shoppingguide.ui.activity.WebPageActivity;
import com.dalnelia.shoppingguide.ui.fragment.base.BaseFragment;
import com.dalnelia.shoppingguide.ui.index.category.bean.CategoryLevel2;
import com.dalnelia.shoppingguide.ui.index.category.util.DimenUtil;
import com.dalnelia.shoppingguide.ui.index.category1.bean.CategoryLevel2Base;
import com.dalnelia.shoppingguide.util.common.LogUtil;
import com.dalnelia.shoppingguide.util.intent.GoodsDetailLauncher;
import com.dataoke.shoppingguide.app619990.R;

import java.util.List;

/**
 * 一个二级分类页面：按顺序显示标题、Banner、二级分类宫格(图标与名称)，点击按跳转类型打开对应页面
 */
public class CategoryLevel2Fg extends BaseFragment {

    /**
     * Key under which newInstance stores the base and initView reads it back.
     */
    private static final String ARG_LEVEL2 = "category_level2";

    public static CategoryLevel2Fg newInstance(CategoryLevel2Base level2Base) {
        Bundle args = new Bundle();
        // Stored as Serializable in the arguments bundle, so the base is still there when the
        // fragment is recreated.
        args.putSerializable(ARG_LEVEL2, level2Base);
        CategoryLevel2Fg fragment = new CategoryLevel2Fg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is a bare RecyclerView created in code; no layout file is inflated.
        rootView = new RecyclerView(getActivity());
    }

    @Override
    protected void initView() {
        // Final so that the span lookup and the adapter below capture the same list.
        final List<CategoryLevel2> items = ((CategoryLevel2Base) getArguments().getSerializable(ARG_LEVEL2)).getCategoryLevel2();
        RecyclerView recyclerView = (RecyclerView) rootView;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a title, a banner and four subclasses fill rows as 3, then 3, then
                // 1+1+1, and then 1.
                return items.get(position).getItem_type() == 1 ? 1 : 3;//标题与Banner占满一行
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // All item types share one layout and one view type; onBindViewHolder reshapes the
                // view for each item.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category_level2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final CategoryLevel2 item = items.get(position);
                int type = item.getItem_type();
                ImageView image = (ImageView) holder.itemView.findViewById(R.id.image_category_level2);
                TextView name = (TextView) holder.itemView.findViewById(R.id.tv_category_level2);
                // Type 4, a title, hides the image; every other type shows it.
                image.setVisibility(type == 4 ? View.GONE : View.VISIBLE);
                // New LayoutParams are set on every bind, because a recycled view may still hold
                // another type's size. Banners stretch to full width at 100 dp high; other images
                // are 50 by 50 dp, which is 138 px at density 2.75.
                image.setLayoutParams(new LinearLayout.LayoutParams(type == 2 ? LinearLayout.LayoutParams.MATCH_PARENT
                        : DimenUtil.dpToPx(50), DimenUtil.dpToPx(type == 2 ? 100 : 50)));
                // No image request for titles, since their image view is hidden.
                if (type != 4) {
                    Glide.with(getActivity()).load(item.getPic()).into(image);
                }
                // Banners hide the name. Title text is 15 against 12 for subclass names.
                name.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
                name.setText(item.getTitle());
                name.setTextSize(type == 4 ? 15 : 12);
                // The listener is replaced on each bind, so a recycled view opens the item it now
                // shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jump(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    /**
     * 按跳转类型打开：1商品详情(值为商品id)，2网页(值为网址)，3搜索结果(值为关键词)
     */
    private void jump(CategoryLevel2 item) {
        LogUtil.debug("CategoryLevel2Fg-jump-->" + item.getJump_type() + " " + item.getJump_value());
        // Any other jump type matches no case and does nothing beyond the log line.
        switch (item.getJump_type()) {
            case 1:
                // Only the id, name and image are filled; the other detail fields keep the bean's
                // defaults.
                IntentGoodsDetailBean goods = new IntentGoodsDetailBean();
                goods.setId(item.getJump_value());
                goods.setGoodsName(item.getTitle());
                goods.setImage(item.getPic());
                GoodsDetailLauncher.start(getActivity(), goods);
                break;
            case 2:
                WebPageActivity.start(getActivity(), item.getJump_value(), item.getTitle());
                break;
            case 3:
                SearchResultActivity.start(getActivity(), item.getJump_value());
                break;
        }
    }
}
