package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A banner pager that turns its pages by itself: after startAutoScroll it moves one page every
 * interval, forward (direction 0) or backward (1). With cycle on, it wraps around at the ends
 * (animated unless border animation is off); otherwise it stops there. A touch pauses the
 * turning until the finger lifts.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = this::scrollOnce;
    private long interval = 1500;
    private int direction;
    private boolean cycle = true;
    private boolean borderAnimation = true;
    private boolean autoScroll;
    private DurationScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    /** Starts turning pages, the first turn after {@code delayMillis}. */
    public void startAutoScroll(int delayMillis) {
        autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delayMillis);
    }

    /**
     * Multiplies the duration of the page-turn animation of automatic turns by {@code factor};
     * swipes keep their own speed. The pager's scroller is swapped through reflection, and the
     * factor is ignored if the pager has no such field.
     */
    public void setAutoScrollDurationFactor(double factor) {
        if (scroller == null) {
            try {
                Field field = ViewPager.class.getDeclaredField("mScroller");
                field.setAccessible(true);
                scroller = new DurationScroller(getContext());
                field.set(this, scroller);
            } catch (ReflectiveOperationException e) {
                return;
            }
        }
        scroller.factor = factor;
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            if (scroller != null) scroller.scaled = true;
            int next = getCurrentItem() + (direction == 0 ? 1 : -1);
            if (next < 0 || next >= count) {
                if (cycle) setCurrentItem(next < 0 ? count - 1 : 0, borderAnimation);
            } else {
                setCurrentItem(next, true);
            }
            if (scroller != null) scroller.scaled = false;
        }
        if (autoScroll) handler.postDelayed(scrollTask, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            handler.removeCallbacks(scrollTask);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** A scroller that stretches the animations started while {@code scaled} is set. */
    private static class DurationScroller extends Scroller {
        double factor = 1;
        boolean scaled;

        DurationScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scaled ? (int) (duration * factor) : duration);
        }
    }
}
