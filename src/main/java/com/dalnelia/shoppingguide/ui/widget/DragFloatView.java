/*
 * FrameLayout that the user can drag around inside its parent. It moves by changing its
 * translation, not its layout position. onInterceptTouchEvent watches each gesture and takes it
 * over only once the finger moves beyond the touch slop, so shorter touches stay with the
 * children. onTouchEvent then applies each move as a translation change, kept inside the parent's
 * bounds. downX and downY are shared by both methods and hold the last raw finger position.
 */
package com.dalnelia.shoppingguide.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Floating block the user can drag inside its parent; a touch that does not move reaches the children as a tap.
 */
public class DragFloatView extends FrameLayout {

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;

    public DragFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the measured distance is not changed by this view's
                // own translation.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 24 px, a 30 px move on either axis starts the drag; once set, the
                // flag stays true for the rest of the gesture.
                dragging = Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // Returning true keeps the following move events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // 跟随手指移动, 不超出父布局
                View parent = (View) getParent();
                // The new translation is the current one plus the finger's movement since the last
                // event.
                float x = getTranslationX() + ev.getRawX() - downX;
                float y = getTranslationY() + ev.getRawY() - downY;
                // Clamps the translation between -left and parent width minus right. With left
                // 100, right 300 and a parent 1080 wide, the range is -100 to 780.
                setTranslationX(Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight())));
                setTranslationY(Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom())));
                // The reference point is reset, so the next move adds only the new movement.
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            default:
                // Up, cancel and other actions end the drag and are still consumed.
                dragging = false;
                return true;
        }
    }
}
