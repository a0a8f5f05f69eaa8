/*
 * Builds a horizontally scrolling row of TextView tabs from a list of TabEntity titles and ties it
 * to a ViewPager. setViewPager drops any previous pager binding and tabs, adds one tab per entity
 * and registers one shared page listener. Both that listener and setTabTextSize lead into
 * updateTabs, which recolours and resizes every tab and scrolls the chosen one toward the middle.
 * A tab tap only moves the pager, and the page change that follows does the restyling.
 */
package com.dalnelia.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnelia.shoppingguide.util.common.DensityUtil;

import java.util.List;

/**
 * Scrollable strip of text tabs bound to a ViewPager: a tap moves the pager, a page change marks its tab.
 */
public class CustomTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF2D55");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private float selectedTextSize = 14.0F;
    private float normalTextSize = 14.0F;

    /**
     * One listener instance is kept so that the very same object can be removed from the old pager
     * when setViewPager is called again.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
        }
    };

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Text sizes in sp of the selected and the other tabs.
     */
    public void setTabTextSize(float selectedSize, float normalSize) {
        selectedTextSize = selectedSize;
        normalTextSize = normalSize;
        // Before setViewPager there are no tabs, so the sizes are only stored here and applied
        // when the pager is bound.
        if (viewPager != null) {
            updateTabs(viewPager.getCurrentItem());
        }
    }

    /**
     * Makes one tab per entity, in order, for the pages of the pager; called again with a new list it rebuilds them.
     */
    public void setViewPager(ViewPager pager, List<TabEntity> entities) {
        // Detaching from the previous pager stops its page changes from restyling tabs that now
        // belong to another pager.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabsContainer.removeAllViews();
        int padding = DensityUtil.dip2px(getContext(), 10);
        for (int i = 0; i < entities.size(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(entities.get(i).getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, 0, padding, 0);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tabView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(pageListener);
        // Styles the tabs once for the pager's current page, since onPageSelected fires only on
        // later changes.
        updateTabs(pager.getCurrentItem());
    }

    private void updateTabs(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tabView = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tabView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : normalTextSize);
            tabView.setSelected(selected);
        }
        View current = tabsContainer.getChildAt(position);
        // getChildAt gives null for a position with no tab, such as any position when the list was
        // empty, so no scroll is made. The target centres the tab: with a 300px-wide strip and a
        // 100px tab whose left edge is at 500px, x = 500 - (300 - 100) / 2 = 400. Math.max keeps x
        // from going below 0 for tabs near the start.
        if (current != null) {
            // 选中的标签滚到可见处
            smoothScrollTo(Math.max(0, current.getLeft() - (getWidth() - current.getWidth()) / 2), 0);
        }
    }
}
