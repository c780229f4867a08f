package com.app.mazade.ubuy.custom.view.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that wraps requested positions into the adapter's range. getOffsetAmount always
 * returns 0, so a wrapped position maps straight onto a page.
 */
public class InfiniteViewPager extends ViewPager {
    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getOffsetAmount() {
        if (getAdapter().getCount() == 0) return 0;
        getAdapter();
        return 0;
    }

    @Override
    public int getCurrentItem() {
        // With no adapter set, the position is reported as 0 instead of being read from the base
        // class.
        if (getAdapter() == null) {
            return 0;
        }
        if (getAdapter().getCount() == 0) return super.getCurrentItem();
        super.getCurrentItem();
        getAdapter();
        return super.getCurrentItem();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Call base method to make sure we are constructed properly and the adapter is properly initialized
        super.setAdapter(adapter);
        // Set the current item to starting point
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item) {
        // Set the current item to the user's requested item
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Make sure not accessing a bad position
        if (getAdapter() == null || getAdapter().getCount() == 0) return;
        // The position wraps by the page count. With 5 pages, item 7 selects page 2.
        super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount() + getAdapter().getCount()) % getAdapter().getCount(), smoothScroll);
    }
}
