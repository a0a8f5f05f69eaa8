/*
 * ViewPager that catches IllegalArgumentException during touch handling, logs it and reports the
 * event as not handled.
 */
package com.dalnelia.shoppingguide.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalnelia.shoppingguide.util.common.LogUtil;

/**
 * ViewPager that swallows the "pointerIndex out of range" exceptions a plain one throws on multi-touch.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.log("HackyViewPager-->" + e);
            // Returning false means the pager does not intercept, so the event keeps going to its
            // children.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            LogUtil.log("HackyViewPager-->" + e);
            // Returning false reports the touch as not consumed for this event.
            return false;
        }
    }
}
