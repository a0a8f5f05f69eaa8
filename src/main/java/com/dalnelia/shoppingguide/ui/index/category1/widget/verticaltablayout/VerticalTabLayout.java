/*
 * Builds a scrollable vertical column of tabs from a TabDataSource, keeps at most one tab checked,
 * and reports each selection to the registered listeners. setTabAdapter discards existing tabs,
 * creates one TabView per position sized from tabHeight, span and weight, and selects the first. A
 * click goes to setTabSelected, which moves the check, scrolls the tab toward the middle of the
 * view and tells the listeners whether this was a new selection or a reselection. The selected
 * index is reset on every rebuild.
 */
package com.dalnelia.shoppingguide.ui.index.category1.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app619990.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直TAB栏：按TabDataSource生成一列可滚动的CheckableTabView，一次选中一个，选中时通知监听
 */
public class VerticalTabLayout extends ScrollView {

    /**
     * Sole child of the ScrollView; tabs are added in data-source order, so a child's index equals
     * its tab position.
     */
    private final LinearLayout tabStrip;
    private final List<TabSelectedListener> listeners = new ArrayList<>();
    /**
     * WRAP_CONTENT (a negative constant) lets each tab size to its content; a positive value is a
     * pixel height that is multiplied by the span.
     */
    private int tabHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Index of the checked tab, or -1 when none is checked.
     */
    private int selected = -1;

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface TabSelectedListener {
        void onTabSelected(CheckableTabView tab, int position);

        void onTabReselected(CheckableTabView tab, int position);
    }

    public void addTabSelectedListener(TabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * 每个TAB的高度(px)，对之后设置的数据生效
     */
    public void setTabHeight(int height) {
        tabHeight = height;
    }

    /**
     * 按数据重建全部TAB，并选中第一个
     */
    public void setTabAdapter(TabDataSource adapter) {
        tabStrip.removeAllViews();
        // Reset so that setTabSelected(0) below counts as a new selection and does not try to
        // uncheck a removed child.
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The loop index changes on every iteration, so the click listener captures this
            // per-tab copy.
            final int position = i;
            TabView tab = new TabView(getContext(), adapter.getTabItem(i), adapter.getTabBadge(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            int span = Math.max(1, adapter.getTabSpan(i));//占几个TAB高度
            // E.g. a tabHeight of 120 and a span of 2 give 240px; WRAP_CONTENT is passed through
            // unchanged because only positive heights are scaled.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    tabHeight > 0 ? tabHeight * span : tabHeight, adapter.getTabWeight(i)));
        }
        // With no tabs nothing is selected and selected stays -1.
        if (adapter.getCount() > 0) {
            setTabSelected(0);
        }
    }

    public void setTabSelected(int position) {
        // Position must be a valid tab index; the cast holds because only TabViews are added to
        // the strip.
        CheckableTabView tab = (CheckableTabView) tabStrip.getChildAt(position);
        // Tapping the tab that is already checked only triggers onTabReselected, with no change to
        // the check state and no scrolling.
        boolean reselected = position == selected;
        if (!reselected) {
            if (selected >= 0) {
                ((CheckableTabView) tabStrip.getChildAt(selected)).setChecked(false);
            }
            tab.setChecked(true);
            // The scroll below aims at the tab's center; e.g. a 100px tab at top 900 in a 600px
            // view scrolls to 900 - 250 = 650, and ScrollView clamps targets that fall outside its
            // range.
            selected = position;
            //滚动使选中TAB可见
            smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        }
        // Listeners are called in registration order on both paths.
        for (TabSelectedListener listener : listeners) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    /**
     * 一个TAB：居中的标题，右上角可有角标；选中时红字白底，否则灰字浅灰底
     */
    private static class TabView extends CheckableTabView {
        private final TextView title;
        /**
         * The check state is stored here because the view itself only holds the resulting colors.
         */
        private boolean checked;

        TabView(Context context, TabModel.TabItem item, TabModel.TabBadge badge) {
            super(context);
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(item.getTitle());
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A badge view is created only when the source returns a badge, and it sits at the top
            // end above the full-size title.
            if (badge != null) {
                TextView badgeView = new TextView(context);
                badgeView.setText(badge.getText());
                badgeView.setTextSize(10);
                badgeView.setTextColor(getResources().getColor(R.color.color_white));
                badgeView.setBackgroundColor(getResources().getColor(R.color.color_primary));
                addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            // Applies the unchecked colors when the tab is built.
            setChecked(false);
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            title.setTextColor(getResources().getColor(checked ? R.color.color_primary : R.color.color_tab_normal));
            setBackgroundColor(getResources().getColor(checked ? R.color.color_white : R.color.color_background_grey));
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            // Toggles through setChecked so the colors stay in step with the flag.
            setChecked(!checked);
        }
    }
}
