package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view whose scrolling can be switched off with setScrollingEnabled.
 */
public class LockableScrollView extends HorizontalScrollView {

	// true if we can scroll (not locked)
	// false if we cannot scroll (locked)
	public boolean mScrollable = true;

	public LockableScrollView(Context context) {
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked it never intercepts, so child views keep receiving their touches.
		return mScrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			// Returning false for ACTION_DOWN makes the platform stop sending the rest of that
			// gesture here.
			case MotionEvent.ACTION_DOWN:
				// if we can scroll pass the event to the superclass
				if (mScrollable) return super.onTouchEvent(ev);
				// only continue to handle the touch event if scrolling enabled
				return mScrollable; // mScrollable is always false at this point
			default:
				return super.onTouchEvent(ev);
		}
	}


    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.mScrollable = scrollingEnabled;
    }
}
