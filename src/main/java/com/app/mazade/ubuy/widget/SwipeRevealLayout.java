/*
 * A ViewDragHelper drags the top child sideways over the first child. The callback lets it capture
 * only the last child and limits travel to the first child's width. On release it picks an open or
 * closed resting place, and computeScroll keeps the settle animation running frame by frame.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * A list row whose front view (the last child) slides sideways to reveal the actions behind it
 * (the first child). Released past half way it stays open, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return getChildCount() > 1 && child == getChildAt(getChildCount() - 1);
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                int reveal = getChildAt(0).getWidth();
                boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                // With a 200 px back view, LTR keeps left between -200 and 0, and RTL keeps it
                // between 0 and 200. A drag to -250 stops at -200; a drag to 30 stops at 0.
                return rtl ? Math.max(0, Math.min(left, reveal)) : Math.max(-reveal, Math.min(left, 0));
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getChildAt(0).getWidth();
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                int reveal = getChildAt(0).getWidth();
                // Only the position decides, not the velocity. With a reveal of 200, left -120
                // opens because 120 > 100, while -100 closes.
                boolean open = Math.abs(child.getLeft()) > reveal / 2;
                int target = open ? (getLayoutDirection() == LAYOUT_DIRECTION_RTL ? reveal : -reveal) : 0;
                dragHelper.settleCapturedViewAt(target, child.getTop());
                // settleCapturedViewAt only starts the settle; the invalidate brings on
                // computeScroll, which moves it forward.
                postInvalidateOnAnimation();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees the
        // moves and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
