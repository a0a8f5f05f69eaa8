/*
 * A ViewPager that pages vertically. Touch coordinates are swapped and rescaled before the base
 * class sees them, so a vertical drag looks like a horizontal one. A page transformer cancels the
 * horizontal offset the base class applies and moves each page vertically instead. For
 * interception, the event is swapped, handed to the base class, then swapped back so child views
 * receive their original coordinates.
 */
package com.dalnelia.shoppingguide.ui.index.category1.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的ViewPager：触摸的横竖坐标互换，页面按竖直方向摆放
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                //抵消横向位移，改为竖向位移
                page.setTranslationX(page.getWidth() * -position);
                // Position runs from -1 to 1 relative to the current page; e.g. position 1 on an
                // 800px tall page shifts it 800px down, directly below the current one.
                page.setTranslationY(page.getHeight() * position);
            }
        });
    }

    /**
     * 把竖直滑动换成ViewPager认识的横向滑动
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        // Maps y onto the x range and x onto the y range in proportion; e.g. on a 400x800 view a
        // touch at (100, 600) becomes (300, 200). Applying it twice gives back (100, 600), which
        // onInterceptTouchEvent relies on to restore the event.
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);//还原给子View
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapXY(event));
    }
}
