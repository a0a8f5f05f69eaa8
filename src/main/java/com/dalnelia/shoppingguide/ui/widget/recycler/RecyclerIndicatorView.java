/*
 * Shows one cell per round in a horizontal RecyclerView and keeps the highlighted cell in step
 * with a ViewPager in both directions. setViewPager stores the pager and the round list, installs
 * the inner adapter and registers a page listener. On a page change, that listener records the
 * index, rebinds every cell and scrolls the strip to that cell. A tap on a cell only calls
 * setCurrentItem, so the highlight moves through the same page listener rather than directly. The
 * adapter reads rounds, selected, the pager and resources from the enclosing view.
 */
package com.dalnelia.shoppingguide.ui.widget.recycler;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnelia.shoppingguide.model.RushBuyRoundBean;
import com.dataoke.shoppingguide.app619990.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 咚咚抢场次指示器：横向一行，每格显示场次的时间和状态，选中的一格高亮；点击一格切换ViewPager到该页
 */
public class RecyclerIndicatorView extends RecyclerView {

    private List<RushBuyRoundBean> rounds = new ArrayList<>();
    /**
     * Index of the highlighted cell. It starts at 0 and changes only in onPageSelected, so cell 0
     * stays highlighted until the first page change, whatever page the pager shows.
     */
    private int selected;
    private ViewPager viewPager;

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 绑定场次和ViewPager：翻页时选中对应的一格
     */
    public void setViewPager(ViewPager pager, List<RushBuyRoundBean> roundList) {
        viewPager = pager;
        rounds = roundList;
        // The adapter is installed before the listener is added because onPageSelected calls
        // getAdapter() and would fail without one.
        setAdapter(new IndicatorAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                // Rebinding all cells is what clears the old highlight as well as drawing the new
                // one.
                getAdapter().notifyDataSetChanged();
                scrollToPosition(position);
            }
        });
    }

    private class IndicatorAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.item_recycler_indicator, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            RushBuyRoundBean round = rounds.get(position);
            TextView timeText = (TextView) holder.itemView.findViewById(R.id.tv_indicator_time);
            TextView stateText = (TextView) holder.itemView.findViewById(R.id.tv_indicator_state);
            timeText.setText(round.getRound_show());
            // The round's status is used as an index into the ddq_round_status string array, so it
            // must lie within that array's range or binding throws.
            stateText.setText(getResources().getStringArray(R.array.ddq_round_status)[round.getStatus()]);
            // 选中的一格：主题色底白字
            boolean isSelected = position == selected;
            holder.itemView.setBackgroundResource(isSelected ? R.color.color_primary : R.color.color_white);
            int textColor = ContextCompat.getColor(getContext(), isSelected ? R.color.color_white : R.color.color_tab_normal);
            timeText.setTextColor(textColor);
            stateText.setTextColor(textColor);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rounds.size();
        }
    }
}
