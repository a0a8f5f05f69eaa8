/*
 * ScrollView that stretches a header while the user pulls down at the top, and animates it back on
 * release. setHeaderLayoutParams must be called first. It picks the header (the first child of the
 * content's first child) and records its resting height. Until then all touches go to the plain
 * ScrollView. onInterceptTouchEvent takes over downward drags beyond the touch slop at scroll
 * position 0. onTouchEvent turns the drag distance into extra header height. The zooming flag
 * records whether the header is currently stretched, so release and reverse moves know to restore
 * it.
 */
package com.dalnelia.shoppingguide.ui.widget.pullzoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉放大头部的ScrollView：内容的第一个子View为头部，在顶部下拉时头部变高，松手后弹回
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final int touchSlop;
    private View headerView;
    /**
     * The resting height that springBack and reverse drags return the header to.
     */
    private int headerHeight;
    /**
     * Starting point of the current pull, shared by both touch methods.
     */
    private float startY;
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置头部的宽高，松手后头部回到这个高度
     */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Expects the scroll content to be a ViewGroup whose first child is the header.
        headerView = ((ViewGroup) getChildAt(0)).getChildAt(0);
        // Taken from the given params, so these should carry the header's pixel height.
        headerHeight = layoutParams.height;
        headerView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && headerView != null
                && getScrollY() == 0 && ev.getY() - startY > touchSlop) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 在顶部下拉：头部变高，拉动距离的一半
                    if (getScrollY() == 0 && ev.getY() > startY) {
                        // The header grows by half the drag distance: a 300 px header pulled 200
                        // px becomes 400 px.
                        setHeaderHeight(headerHeight + (int) ((ev.getY() - startY) / 2));
                        zooming = true;
                        return true;
                    }
                    // When the finger moves back above its start point, or the view has scrolled,
                    // the header snaps to its resting height and normal scrolling resumes.
                    if (zooming) {
                        setHeaderHeight(headerHeight);
                        zooming = false;
                    }
                    // Moves the start point to the current position, so a later pull is measured
                    // from here.
                    startY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (zooming) {
                        zooming = false;
                        // Releasing while stretched animates the header back and consumes the
                        // event.
                        springBack();
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Animates from the current height to the resting height over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(headerView.getLayoutParams().height, headerHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        // Setting the params again makes the header lay out at the new height.
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = height;
        headerView.setLayoutParams(layoutParams);
    }
}
