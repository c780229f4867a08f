/*
 * Two steps work together to make paging vertical: the page transformer cancels each page's
 * horizontal slide and moves it along y, and onTouchEvent remaps every touch so the base class
 * reads a vertical drag as a horizontal one. Both constructors run the same setup, so the
 * transformer is always installed.
 */
package com.app.mazade.ubuy.vertical.tab.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages vertically: pages are translated along the y axis and
 * touch coordinates are swapped so the horizontal paging logic follows vertical drags.
 */

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        setupViewPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViewPager();
    }

    private void setupViewPager() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means the pager never takes a gesture away from its children; it pages
        // only when no child handles the touch and the event reaches onTouchEvent.
        return false;
    }

    public final MotionEvent swapTouchCoordinates(MotionEvent event) {
        // obtain makes a separate copy, so the caller's event keeps its own coordinates.
        MotionEvent newEvent = MotionEvent.obtain(event);
        float width = getWidth();
        float height = getHeight();
        // Each axis is scaled into the other's range. On a 1080x1920 view, a touch at (540, 480)
        // becomes x = 480/1920*1080 = 270 and y = 540/1080*1920 = 960.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        newEvent.setLocation(swappedX, swappedY);
        return newEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(swapTouchCoordinates(event));
    }

    public class VerticalPageTransformer implements PageTransformer {

        /**
         * The vertical translation last applied to a page.
         */
        public float offset;

        @Override
        public void transformPage(View view, float position) {

            // This cancels the x offset the base class gives each page, so pages stay in place
            // horizontally.
            view.setTranslationX(-position * view.getWidth());
            // Each page moves one page height per position, so position 1 sits directly below. The
            // applied value is kept in offset.
            view.setTranslationY(this.offset = (position * view.getHeight()));


        }
    }
    
    /**
     * Does nothing when no adapter is set.
     */
    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
